/*
 * Requests OAuth tokens from the "/oauth/token" endpoint and maps the HTTP outcome to a
 * RemoteTokenResult. fetchToken builds the query parameters from the config provider, using the
 * "guest_uid" grant when no refresh token is given and the "refresh_token" grant otherwise, then
 * passes them to requestToken. requestToken sends them as query parameters of an uncached GET. A
 * 401 becomes RemoteAccessDenied, any other error becomes GeneralError, and a successful body
 * becomes RemoteTokenSuccess or EmptyTokenResult.
 */
package com.zendevia.authentication.internal.repo.remote

import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.authentication.internal.TokenResult
import com.zendevia.authentication.internal.log.AuthLogger
import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.useragent.UserAgentInfoHelper

internal class RemoteTokenDataSource(
    private val userAgentInfoHelper: UserAgentInfoHelper,
    private val httpClient: HttpClient,
    private val logger: AuthLogger,
    private val gson: Gson,
    private val configProvider: AuthenticatorConfigProvider
) {
    suspend fun fetchToken(refreshToken: String?): RemoteTokenResult {
        val params = hashMapOf<String, String>()

        // Common params
        params["scope"] = "openid"
        params["client_id"] = configProvider.getClientId()
        params["guest_uid"] = configProvider.getUserId()
        // "partner_user_id" is sent only when the host user id is non-null; otherwise the key is
        // absent rather than empty.
        configProvider.getHostUserId()?.let { hostUserId ->
            params["partner_user_id"] = hostUserId
        }

        // Only null selects the first-login grant; any non-null string, even an empty one, is sent
        // as a refresh token.
        if (refreshToken == null) {
            // First login
            params["grant_type"] = "guest_uid"
        } else {
            // Refresh token
            params["grant_type"] = "refresh_token"
            params["redirect_uri"] = "REDIRECT_URI"
            params["refresh_token"] = refreshToken
        }

        return requestToken(params, refreshToken)
    }

    suspend fun requestToken(params: HashMap<String, String>, refreshToken: String?): RemoteTokenResult {
        val userAgentInfo = userAgentInfoHelper.getUserAgentInfo()
        val request = HttpRequest.Builder(path = "/oauth/token")
            .headers(
                mapOf(
                    "Accept" to "application/json",
                    "User-Agent" to userAgentInfo
                )
            )
            .queryParameters(params)
            .useCache(false)
            .method(HttpRequest.Method.GET)
            .doOutput(true)
            .build()
        return when (val state = httpClient.execute(request)) {
            is RequestState.Error -> {
                logger.e("Fetching token from network failed: ${state.e} - message: ${state.e.message}")
                // RemoteAccessDenied is flagged true only when the rejected request carried a
                // refresh token, so callers can tell a failed refresh from a failed first login.
                if (state.code == 401) { //Http unauthorized
                    RemoteAccessDenied(refreshToken != null)
                } else {
                    GeneralError(state.code, state.message)
                }
            }

            is RequestState.Success -> {
                logger.i("Fetching token from network success")
                // Gson returns null for an empty body, which yields EmptyTokenResult instead of a
                // success.
                gson.fromJson(state.value, TokenResult::class.java)?.let {
                    RemoteTokenSuccess(it)
                } ?: EmptyTokenResult
            }
        }
    }
}
