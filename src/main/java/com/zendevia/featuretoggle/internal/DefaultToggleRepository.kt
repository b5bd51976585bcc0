/*
 * Reads the toggle defaults bundled as a raw JSON array resource and turns each object's "key" and
 * "value" into a Toggle.
 */
package com.zendevia.featuretoggle.internal

import android.content.Context

import com.zendevia.common.toList
import com.zendevia.featuretoggle.R
import com.zendevia.featuretoggle.Toggle

import org.json.JSONArray

@Suppress("FunctionName")
internal class DefaultToggleRepository(
    private val context: Context,
) : FeatureToggleFetcher {

    override suspend fun fetchToggles(): Set<Toggle> =
        context.resources.openRawResource(R.raw.feature_toggles_default)
            .bufferedReader()
            .use { it.readText() }
            .let { defaultTogglesJsonArray ->
                val jsonArray = JSONArray(defaultTogglesJsonArray)

                // With opt getters, a missing key becomes an empty string and a missing value
                // becomes false. Malformed JSON throws JSONException, which is not caught here.
                jsonArray.toList()
                    .map { jsonObject ->
                        Toggle(
                            key = jsonObject.optString("key"),
                            value = jsonObject.optBoolean("value"),
                        )
                    }
            }
            .toSet()
}
