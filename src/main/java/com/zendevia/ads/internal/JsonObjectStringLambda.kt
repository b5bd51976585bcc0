/*
 * Wraps a JSONObject as a lambda that serializes it only when invoked.
 */
package com.zendevia.ads.internal

import org.json.JSONObject

internal class JsonObjectStringLambda(
    private val json: JSONObject,
) : () -> String {
    override fun invoke(): String = json.toString()
}
