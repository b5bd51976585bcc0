/*
 * Keeps the visitor's JWT current through a cycle of refreshing and rescheduling. refresh fetches
 * a new token on the SDK IO scope. On success, refresh stores the raw token and calls updateToken,
 * which cancels any pending job and starts a coroutine that waits until one minute before expiry
 * and then calls refresh again. On failure, refresh disables push notifications, removes the
 * stored token in both callbacks, sends a TokenRefreshFailure event, and schedules no further
 * refresh. The state refreshJob and refreshDelay is shared across these calls.
 */
package com.quavitro.conversation.sdk.feature.authentication

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.sdk.utility.sendEvent
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Refresh the auth token to keep visitor connected.
 */
public object AuthTokenRefresher {
  private var refreshJob: Job? = null
  private var refreshDelay: Long = 0

  internal fun refresh() {
    logWithException(Logger.Level.VERBOSE, "refresh", null)

    QuaviTroSDK.ioSdkScope {
      val apiResponse = QuaviTroSDK.graphQLApi.getRefreshedToken()

      // A Success carrying a blank token goes down the failure branch, as if the fetch had failed.
      if (apiResponse is ApiResponse.Success && apiResponse.value.rawToken.isNotBlank()) {
        logWithException(Logger.Level.VERBOSE, "Token refresh succeeded", null)

        PreferencesAccessor.setItem(
          PreferenceItem.VISITOR_JWT_TOKEN,
          apiResponse.value.rawToken
        )

        updateToken(apiResponse.value)
      } else {
        logWithException(Logger.Level.VERBOSE, "Token refresh failed", null)

        // Disable push notifications, then drop the stored token whatever the outcome
        QuaviTroSDK.notificationControllerImpl.disablePushNotifications(object :
          QuaviTroSDK.Callback {
          override fun onSuccess() {
            PreferencesAccessor.removeValue(PreferenceItem.VISITOR_JWT_TOKEN.key)
          }

          override fun onFailure(t: Throwable) {
            PreferencesAccessor.removeValue(PreferenceItem.VISITOR_JWT_TOKEN.key)
          }
        })

        sendEvent(TokenRefreshFailure())
      }
    }
  }

  /**
   * Schedule a token refresh before expiration.
   */
  internal fun updateToken(token: JWT) {
    logWithException(Logger.Level.VERBOSE, "updateToken", null)

    // Cancelling the earlier job keeps at most one pending refresh, so repeated updates do not
    // stack timers.
    refreshJob?.cancel()

    refreshJob = QuaviTroSDK.ioSdkScope {
      val now = Date().time
      val expirationTime = token.expirationDate.time

      // Refresh one minute before the token expires
      refreshDelay = expirationTime - now - 60_000

      if (refreshDelay < 0) {
        logMessage(Logger.Level.VERBOSE, "now: $now exp: $expirationTime => refreshing right now")
      } else {
        logMessage(Logger.Level.VERBOSE, "now: $now exp: $expirationTime => refresh scheduled in $refreshDelay ms")

        delay(refreshDelay)
      }

      // refresh launches its own coroutine, so this job finishes just after starting the next
      // fetch.
      refresh()
    }
  }

  /**
   * Failure when trying to refresh the Json Web Token.
   */
  internal class TokenRefreshFailure : Exception()
}
