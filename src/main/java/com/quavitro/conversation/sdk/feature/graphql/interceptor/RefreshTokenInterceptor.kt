package com.quavitro.conversation.sdk.feature.graphql.interceptor

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.authentication.AuthTokenRefresher
import com.quavitro.conversation.sdk.feature.authentication.JWT
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.track
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

/**
 * OkHttp [Interceptor] that refreshes the visitor token when it has expired
 */
internal class RefreshTokenInterceptor : Interceptor {

    companion object {
        /**
         * Indicate if the body contains a 1000 error code.
         * The code indicate if the token has expired.
         *
         * @param response [Response] object.
         * @return true if the error contains the code 1000.
         */
        private fun hasTokenExpiredError(response: Response): Boolean {
            // Peek the response body, so it's still possible to read it for the original call.
            val bodyString = response
                .peekBody(Long.MAX_VALUE)
                .string()

            // A body with no "errors" array counts as not expired. A body that is not a JSON
            // object throws, and intercept catches it.
            return (JSONObject(bodyString)
                .optJSONArray("errors")
                ?: JSONArray())
                .let { errors ->
                    for (index in 0 until errors.length()) {
                        // This throws if an entry is not an object, which also ends up in the
                        // catch in intercept.
                        val error = errors.getJSONObject(index)
                        if (error.has("extensions") &&
                            error.getJSONObject("extensions").has("code") &&
                            error.getJSONObject("extensions").get("code") == 1000
                        ) return@let true
                    }
                    false
                }
        }
    }

    /**
     * Method to make a call to refresh the current token.
     *
     * If the refreshed token is correctly acquired, the token will be saved, otherwise the
     * stored token is removed. The request then continues with the stored token.
     *
     * @param chain The interceptor chain
     * @return The new response
     */
    private fun refreshTokenAndProceed(chain: Interceptor.Chain): Response {
        logMessage(this, Logger.Level.VERBOSE, "Token expired, refreshing")

        // First, we need to refresh the token from the backend
        runBlocking {
            // The refresh blocks this OkHttp thread until it completes, because intercept must
            // return a Response synchronously.
            val refreshedToken = QuaviTroSDK.graphQLApi.getRefreshedToken()
            // A success with a blank token is handled as a failure.
            if (refreshedToken is ApiResponse.Success && refreshedToken.value.rawToken.isNotBlank()) {
                PreferencesAccessor.setItem(
                    PreferenceItem.VISITOR_JWT_TOKEN,
                    refreshedToken.value.rawToken
                )
                // The token is written to preferences first, so the retried request below reads
                // the new value.
                AuthTokenRefresher.updateToken(refreshedToken.value)
            } else {
                // No usable token was returned, so we remove the stored one
                PreferencesAccessor.removeValue(PreferenceItem.VISITOR_JWT_TOKEN.key)
            }
        }

        // Second, we proceed with the original request
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header(
                    "Authorization",
                    "Bearer ${PreferencesAccessor.getItem(PreferenceItem.VISITOR_JWT_TOKEN, "")}"
                )
                .build()
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // An empty default stands for "no token stored" and goes through the blank branch below.
        val tokenString: String = PreferencesAccessor.getItem(PreferenceItem.VISITOR_JWT_TOKEN, "")
        var response: Response

        // Checking if the token isn't expired locally
        if (!tokenString.isBlank()) {
            val token = JWT(tokenString)
            val now = Date()
            // A token exactly at its expiration time is treated as expired and refreshed.
            if (now.before(token.expirationDate)) {
                // Token is valid according to the JWT token expiration date, no need to refresh server-side
                response = chain.proceed(chain.request())
            } else {
                // It's expired locally, we need to refresh it
                response = refreshTokenAndProceed(chain)
            }
        } else {
            // Somehow the token is blank, we refresh it
            response = refreshTokenAndProceed(chain)
        }

        // This check also runs after a local refresh. A refreshed token the server still rejects
        // is refreshed once more, and that retry's response is never checked again.
        try {
            // Now we need to make sure that the token is still valid server-side
            if (hasTokenExpiredError(response)) {
                // Server says the token is expired, we refresh and retry
                response.close()
                response = refreshTokenAndProceed(chain)
            }
        } catch (exception: Exception) {
            // Any exception lands here, including a non-JSON body or a failure during the retry.
            // In that case response keeps its last assigned value.
            logMessage(
                this,
                Logger.Level.VERBOSE,
                "Caught JSONException while refreshing token.",
                exception
            )
            // The failure is tracked as the end of the session, while the request still returns
            // normally.
            track(TrackedEvent.Auth.SessionFinished(exception))
        }
        return response
    }
}
