/*
 * Turns a key into a Toggle whose value is read from the wrapped JSON object, so instances can be
 * used in map; a missing key gives false.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle

import org.json.JSONObject

@Suppress("FunctionName")
internal class JsonToggleMapper(
    private val json: JSONObject,
) : (String) -> Toggle {

    override fun invoke(key: String): Toggle =
        Toggle(
            key = key,
            value = json.optBoolean(key),
        )
}
