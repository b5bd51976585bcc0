/*
 * Fetches ad settings from one GET endpoint and passes the raw JSON to the parser. Each public
 * getter only picks the lookup key it sends: the app client id, a channel or a playlist. The
 * shared fetch adds the platform and API version and attaches headers from a freshly refreshed
 * token. Any request error becomes null, and the parser turns that null into a null result.
 */
package com.zendevia.ads.internal.remote

import com.zendevia.ads.internal.utils.AdSettingsParser
import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.Token
import com.zendevia.common.ad.AdSettings
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.utility.EnvironmentInfoProvider

internal class AdSettingsApi(
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val clientId: String,
    private val environmentInfoProvider: EnvironmentInfoProvider,
    private val jsonParser: AdSettingsParser
) {

    private suspend fun fetchAdSettings(
        queryParamPair: Pair<String, String>
    ): String? {
        // The caller's pair sits beside the fixed platform and version "3" parameters, so each
        // request carries one lookup key.
        val params = hashMapOf(
            queryParamPair,
            "ad_target_platform" to environmentInfoProvider.getPlatform(),
            "version" to "3"
        )

        // The token is refreshed before every request rather than kept in this class.
        val token = authenticator.getRefreshedToken()

        val request = HttpRequest.Builder(AD_SETTINGS_API_PATH)
            .headers(token.buildHeaders())
            .queryParameters(params)
            .method(HttpRequest.Method.GET)
            .build()

        return when (val result = httpClient.execute(request)) {
            is RequestState.Success -> result.value
            is RequestState.Error -> null
        }
    }

    suspend fun getOauthAppAdSettings(): AdSettings? =
        jsonParser.parseAdSettings(
            fetchAdSettings("oauth_app_uid" to clientId)
        )

    suspend fun getChannelAdSettings(channelId: String): AdSettings? =
        jsonParser.parseAdSettings(
            fetchAdSettings("channel_id" to channelId)
        )

    suspend fun getPlaylistAdSettings(playlistId: String): AdSettings? =
        jsonParser.parseAdSettings(
            fetchAdSettings("playlist_id" to playlistId)
        )

    internal companion object {
        const val AD_SETTINGS_API_PATH = "/api/ad_setting"
    }
}
