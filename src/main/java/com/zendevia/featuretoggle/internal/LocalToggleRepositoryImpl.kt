/*
 * Stores toggles as one JSON array string under a single storage key and reads them back. A stored
 * string that fails to parse is logged and cleared, so later reads return empty rather than
 * failing again. saveToggles replaces the whole stored array on each call.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.common.toList
import com.zendevia.featuretoggle.Toggle
import com.zendevia.storage.KeyValueStorage

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("FunctionName")
internal class LocalToggleRepositoryImpl(
    private val keyValueStorage: KeyValueStorage,
    private val logger: FeatureToggleLogWriter,
) : RemoteFeatureToggleSource {

    override suspend fun fetchToggles(): Set<Toggle> {
        val localTogglesJsonArray = keyValueStorage.getString("FEATURE_TOGGLES_PREF_KEY")
        // An empty stored string means nothing is saved and yields an empty set, which
        // ToggleHubImpl treats as a miss.
        if (localTogglesJsonArray.isEmpty()) return emptySet()

        return try {
            val jsonArray = JSONArray(localTogglesJsonArray)

            jsonArray.toList()
                .map { jsonObject ->
                    Toggle(
                        key = jsonObject.optString("key"),
                        value = jsonObject.optBoolean("value"),
                    )
                }
                .toSet()
        } catch (ex: JSONException) {
            logger.e("Failed to parse feature toggles from local json string: $localTogglesJsonArray", exception = ex)
            // The unreadable value is removed so the same parse error is not logged on every init.
            keyValueStorage.clearValue("FEATURE_TOGGLES_PREF_KEY")
            emptySet()
        }
    }

    /**
     * saveToggles is not part of RemoteFeatureToggleSource, so callers holding the interface reach
     * it only through a cast.
     */
    fun saveToggles(
        toggles: Set<Toggle>,
    ) {
        val jsonArray = JSONArray()
        // Array order follows the set's iteration order, and each entry is written as {"key",
        // "value"} to match what fetchToggles reads.
        toggles.forEach { toggle ->
            val jsonObject = JSONObject().apply {
                put("key", toggle.key)
                put("value", toggle.value)
            }
            jsonArray.put(jsonObject)
        }
        keyValueStorage.setValue(
            key = "FEATURE_TOGGLES_PREF_KEY",
            value = jsonArray.toString(),
        )
    }
}
