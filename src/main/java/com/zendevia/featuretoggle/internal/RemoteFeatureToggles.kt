/*
 * Fetches the feature toggles for one OAuth app with a GET request on the IO dispatcher. Each
 * top-level key of the JSON response becomes a Toggle through JsonToggleMapper, and a
 * RequestState.Error yields an empty set.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class RemoteFeatureToggles(
    private val httpClient: HttpClient,
    private val oauthAppId: String,
) : FeatureToggleFetcher {

    override suspend fun fetchToggles(): Set<Toggle> = withContext(Dispatchers.IO) {
        val path = "/api/feature_flags?oauth_app_uid=$oauthAppId"
        val data = httpClient.execute(
            HttpRequest.Builder(path)
                .method(HttpRequest.Method.GET)
                .build()
        )
        when (data) {
            is RequestState.Success -> {
                val json = JSONObject(data.value)
                // Each key is mapped using the whole object, so the mapper can read that key's
                // value, and equal toggles collapse into one set entry.
                json.keys().asSequence().map(JsonToggleMapper(json)).toSet()
            }
            is RequestState.Error -> emptySet()
        }
    }
}
