package com.quavitro.conversation.sdk.feature.preference

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.io.File
import java.io.Serializable
import java.security.KeyStore
import java.util.LinkedHashSet

/**
 * Wrapper for SharedPreferences. It adds some accessors methods voor custom data type (like [LinkedHashSet]).
 */
object PreferencesAccessor {

    /**
     * Stays null until initEncryptedPreferences runs. Until then reads return the default value
     * and writes only log a warning.
     */
    private var preferences: SharedPreferences? = null

    fun initEncryptedPreferences(context: Context) {
        // This key lives in the Android Keystore and encrypts both the preference names and the
        // values.
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        preferences = EncryptedSharedPreferences.create(
            context,
            "quavitro-sdk-encrypted-preferences",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Steps run in this order: empty the file, delete the XML, then delete the keystore entry
     * under the alias MasterKey uses by default. The next init then starts with a new key and an
     * empty file.
     */
    fun clearPreferences(context: Context) {
        val sharedPreferences = context.getSharedPreferences("quavitro-sdk-encrypted-preferences", Context.MODE_PRIVATE)
        sharedPreferences.edit().clear().apply()

        // The shared_prefs folder sits in the app data directory, which is the parent of filesDir.
        val file = File("${context.filesDir.parent}/shared_prefs/quavitro-sdk-encrypted-preferences.xml")
        if (file.exists()) {
            file.delete()
        }
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        keyStore.deleteEntry("_androidx_security_master_key_")
    }

    fun setItem(item: PreferenceItem, value: Any, ) {
        putValue(item.key, value)
    }

    fun setTransactionQueue(queue: Set<String>) {
        putValue(PreferenceItem.TRANSACTION_QUEUE.key, queue, true)
    }

    /**
     * The default's type picks the typed getter. If the key holds another type, SharedPreferences
     * throws ClassCastException.
     */
    fun <T : Serializable> getItem(item: PreferenceItem, defaultValue: T): T {
        return getValue(item.key, defaultValue) as T
    }

    fun loadTransactionQueue(defaultValue: LinkedHashSet<String>) : MutableSet<String> {
        // A copy: the set SharedPreferences hands out must not be changed.
        return getValue<Set<String>>(PreferenceItem.TRANSACTION_QUEUE.key, defaultValue, true).toMutableSet()
    }

    fun setStringItem(key: String, value: String) {
        putValue(key, value, false)
    }

    /**
     * General accessor to retrieve preference value from a key.
     *
     * @param key
     * @param defaultValue If preference is not found, this value is used.
     * @param isStringSet Set to true if preference is a [LinkedHashSet], false otherwise.
     *
     * @return Preference value
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(
        key: String,
        defaultValue: T,
        isStringSet: Boolean = false
    ): T {
        preferences?.let {
            // The trailing elvis covers getString and getStringSet returning null.
            return when {
                // This flag is checked first, so the default's own type is ignored for sets.
                isStringSet -> it.getStringSet(key, defaultValue as Set<String>)
                defaultValue is Long -> it.getLong(key, defaultValue)
                defaultValue is String -> it.getString(key, defaultValue)
                defaultValue is Int -> it.getInt(key, defaultValue)
                defaultValue is Boolean -> it.getBoolean(key, defaultValue)
                defaultValue is Float -> it.getFloat(key, defaultValue)
                else -> throw IllegalArgumentException("This type cannot be saved into preferences.")
            } as T? ?: defaultValue
        }

        // Reached only while preferences are uninitialized.
        return defaultValue
    }

    /**
     * General accessor to save preference value from a key.
     *
     * @param key
     * @param value Value to save.
     * @param isStringSet Set to true if preference is a [LinkedHashSet], false otherwise.
     */
    fun putValue(key: String, value: Any, isStringSet: Boolean = false) {
        // apply() persists in the background, but the next read already sees the value. A Double,
        // or a Set passed without isStringSet, throws IllegalArgumentException.
        preferences?.let {
            when {
                isStringSet -> it.edit().putStringSet(key, value as Set<String>).apply()
                value is Long -> it.edit().putLong(key, value).apply()
                value is String -> it.edit().putString(key, value).apply()
                value is Int -> it.edit().putInt(key, value).apply()
                value is Boolean -> it.edit().putBoolean(key, value).apply()
                value is Float -> it.edit().putFloat(key, value).apply()
                else -> throw IllegalArgumentException("This type can't be saved into preferences")
            }
        } ?: Log.w("PreferencesAccessor", "Preferences are not initialized. Cannot save pref.")
    }

    fun removeValue(key: String) {
        preferences?.edit()?.remove(key)?.apply() ?: Log.w("PreferencesAccessor", "Preferences are not initialized. Cannot save pref.")
    }
}
