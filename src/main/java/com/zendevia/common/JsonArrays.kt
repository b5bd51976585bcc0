package com.zendevia.common

import org.json.JSONArray
import org.json.JSONObject

/** The objects of a JSON array. */
fun JSONArray.toList(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
