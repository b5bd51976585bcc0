package com.zendevia.common.locale

import java.util.Locale

/** The locale the SDK speaks to the user in. */
fun interface LocaleProvider {
    fun getLocale(): Locale
}
