/*
 * Handles a token refresh failure by first resetting the controller's auth state, then passing the
 * failure on to fragments via TokenRefreshFailedCallback.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.authentication.AuthTokenRefresher
import kotlinx.coroutines.flow.FlowCollector

internal class TokenRefreshFailureHandler(
    private val controller: ConversationControllerImpl,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Throws for any other type, so this handler must be fed through the matching filter.
        val tokenRefreshFailure = value as AuthTokenRefresher.TokenRefreshFailure

        controller.resetAuthState()

        controller.notifyFragments(TokenRefreshFailedCallback(tokenRefreshFailure))
    }
}
