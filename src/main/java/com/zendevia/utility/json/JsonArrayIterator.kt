package com.zendevia.utility.json

import org.json.JSONArray
import org.json.JSONObject

/** Iterates a JSON array of objects. */
operator fun JSONArray.iterator(): Iterator<JSONObject> = (0 until length()).asSequence().map { getJSONObject(it) }.iterator()
