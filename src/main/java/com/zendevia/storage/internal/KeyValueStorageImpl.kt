/*
 * Persists typed values in one private preferences file: setValue writes by the value's runtime
 * type, and reads return what was stored or a fallback.
 */
package com.zendevia.storage.internal

import android.content.Context
import com.zendevia.storage.KeyValueStorage

/** A [KeyValueStorage] on the app's shared preferences. */
internal class KeyValueStorageImpl(context: Context) : KeyValueStorage {
    private val preferences = context.getSharedPreferences("com.zendevia.storage", Context.MODE_PRIVATE)

    override fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default

    override fun setValue(key: String, value: Any) {
        preferences.edit().apply {
            // Any other type throws before apply, so nothing is written.
            when (value) {
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                else -> throw IllegalArgumentException("Cannot store a ${value.javaClass.name} under $key")
            }
        }.apply()
    }

    /**
     * A missing key gives null; the cast is unchecked, so a wrong T fails only where the value is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getOrNull(key: String): T? = preferences.all[key] as T?

    override fun clearValue(key: String) = preferences.edit().remove(key).apply()
}
