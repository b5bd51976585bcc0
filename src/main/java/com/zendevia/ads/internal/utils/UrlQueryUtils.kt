/*
 * Appends params after an '&' as k=v pairs, encoding values in UTF-8 but not keys; a null or empty
 * map leaves the URL unchanged.
 */
package com.zendevia.ads.internal.utils

import java.net.URLEncoder

internal fun String.appendQueryParams(params: Map<String, String>?): String {
    if (params.isNullOrEmpty()) return this
    val encoded = params.entries.joinToString("&") { (k, v) ->
        val ev = URLEncoder.encode(v, "UTF-8")
        "$k=$ev"
    }
    if (encoded.isEmpty()) return this
    return "$this&$encoded"
}
