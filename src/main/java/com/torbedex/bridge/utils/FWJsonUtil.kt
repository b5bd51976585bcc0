/*
 * Converts React Native bridge values into org.json trees, recursing through nested maps and
 * arrays. Null becomes JSONObject.NULL, and every number becomes a Double, so a JS 3 arrives as
 * 3.0.
 */
package com.torbedex.bridge.utils

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import org.json.JSONArray
import org.json.JSONObject

/** A JS value as the JSON the bridge's models are read from. */
internal fun ReadableMap.toJson(): JSONObject = JSONObject().also { json ->
    val keys = keySetIterator()
    while (keys.hasNextKey()) {
        val key = keys.nextKey()
        json.put(key, when (getType(key)) {
            ReadableType.Null -> JSONObject.NULL
            ReadableType.Boolean -> getBoolean(key)
            ReadableType.Number -> getDouble(key)
            ReadableType.String -> getString(key)
            // If getMap or getArray returns null, put receives null and leaves the key out rather
            // than storing JSONObject.NULL.
            ReadableType.Map -> getMap(key)?.toJson()
            ReadableType.Array -> getArray(key)?.toJson()
        })
    }
}

internal fun ReadableArray.toJson(): JSONArray = JSONArray().also { json ->
    for (index in 0 until size()) json.put(getDynamic(index).toJson())
}

internal fun Dynamic.toJson(): Any = when (type) {
    ReadableType.Null -> JSONObject.NULL
    ReadableType.Boolean -> asBoolean()
    ReadableType.Number -> asDouble()
    ReadableType.String -> asString()
    ReadableType.Map -> asMap().toJson()
    ReadableType.Array -> asArray().toJson()
}
