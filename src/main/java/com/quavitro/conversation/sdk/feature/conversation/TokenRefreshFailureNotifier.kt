/*
 * Forwards a stored token refresh failure to one chatbox callback as its load failure.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.authentication.AuthTokenRefresher
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

private class TokenRefreshFailureNotifier(
    private val failure: AuthTokenRefresher.TokenRefreshFailure
) : (ChatboxFragmentCallback) -> Unit {
    override fun invoke(callback: ChatboxFragmentCallback) {
        // Every callback this notifier is invoked on receives the same failure instance.
        callback.onLoadFailed(failure)
    }
}
