package com.torbedex.bridge.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * The app's language for the SDK: chosen from JS, kept across restarts, and applied to the app's
 * resources, the default locale and the base context of the activities that ask for it.
 */
class FWLanguageUtil private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val preferences = appContext.getSharedPreferences("com.torbedex.bridge.language", Context.MODE_PRIVATE)
    private val systemLocale: Locale = Resources.getSystem().configuration.locales[0]

    private val cachedLanguage: String? get() = preferences.getString(LANGUAGE_KEY, null)

    /** The context with the chosen language, for an activity's attachBaseContext; unchanged when none was chosen. */
    fun updateBaseContextLocale(context: Context): Context {
        val locale = cachedLanguage?.let(Locale::forLanguageTag) ?: return context
        Locale.setDefault(locale)
        return context.createConfigurationContext(Configuration(context.resources.configuration).apply { setLocale(locale) })
    }

    fun isSameLanguageWithCache(localeString: String?): Boolean = toLanguageTag(localeString) == cachedLanguage

    /** Switches to the language (e.g. "fr" or "pt-BR"), or back to the system's for null or blank; false when it names no language. */
    fun changeLanguage(localeString: String?): Boolean {
        val tag = toLanguageTag(localeString)
        val locale = tag?.let(Locale::forLanguageTag) ?: systemLocale
        if (locale.language.isEmpty()) return false
        preferences.edit().apply { if (tag == null) remove(LANGUAGE_KEY) else putString(LANGUAGE_KEY, tag) }.apply()
        Locale.setDefault(locale)
        val resources = appContext.resources
        @Suppress("DEPRECATION")
        resources.updateConfiguration(Configuration(resources.configuration).apply { setLocale(locale) }, resources.displayMetrics)
        return true
    }

    fun restartActivity(activity: Activity) = activity.recreate()

    private fun toLanguageTag(localeString: String?) = localeString?.takeIf { it.isNotBlank() }?.replace('_', '-')

    companion object {
        private const val LANGUAGE_KEY = "language"

        /** The language's state is kept in the app's preferences, so any instance for the app sees it. */
        fun getInstance(context: Context) = FWLanguageUtil(context)
    }
}
