/*
 * Handles a failed reconnection by dropping the XMPP connection, asking the GraphQL API for a
 * fresh token, and then either reconnecting with it or reporting failure to the controller. Every
 * failure path ends in onConnectionFailed. The error, blank-token and unknown-response paths pass
 * the original disconnection error, while the catch path passes the exception thrown during
 * reconnection.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.authentication.JWT
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException

/**
 * Used in case when we lose the connection and we failed to reconnect.
 * [conversation] our controller for communication between fragment/activity and SDK.
 * [error] reason of the disconnection
 */
internal class ReconnectionFailedTask(
  private val conversation: ConversationControllerImpl,
  private val error: Throwable
) {

  suspend fun execute() {
    // Disconnect xmpp
    conversation.xmppConnectionController.disconnect(null)
    // The disconnect runs before the token request, so the XMPP connection is already torn down on
    // every branch below.
    val response = conversation.graphQlApi.getRefreshedToken()

    when {
      response is ApiResponse.Error -> {
        response.logWithException(Logger.Level.VERBOSE, "Error refreshing token", null)
        conversation.onConnectionFailed(error)
      }
      response is ApiResponse.Success -> {
        // A success whose token is empty or only whitespace counts as a failure, so no
        // reconnection is attempted.
        if (response.value.rawToken.isBlank()) {
          response.logWithException(Logger.Level.VERBOSE, "Refresh token empty", null)
          conversation.onConnectionFailed(error)
        } else {
          response.logWithException(Logger.Level.VERBOSE, "Reconnecting manually", null)
          // An exception from building the JWT, storing it or connecting is reported with that new
          // exception rather than the original error.
          try {
            conversation.setJwt(JWT(response.value.rawToken))
            conversation.connectToXmpp()
          } catch (e: Exception) {
            conversation.onConnectionFailed(e)
          }
        }
      }
      else -> {
        // Any response that is neither Error nor Success falls back to reporting the original
        // disconnection error.
        response.logWithException(Logger.Level.VERBOSE, "Unknown error refreshing token", null)
        conversation.onConnectionFailed(error)
      }
    }
  }
}
