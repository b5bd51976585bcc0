@file:JvmName("LanguageSettingsKt")

package com.quavitro.conversation.ui.models

import java.util.Locale

// Builds a Locale from a tag such as "fr-FR": first part is the language, second the country
fun forLanguageTagCompat(tag: String): Locale {
    // Only the first two parts are used, so "zh-Hant-TW" gives country "Hant". An empty tag gives
    // Locale("", "").
    val tags = tag.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val language = if (tags.isNotEmpty()) tags[0] else ""
    val country = if (tags.size > 1) tags[1] else ""
    return Locale(language, country)
}
