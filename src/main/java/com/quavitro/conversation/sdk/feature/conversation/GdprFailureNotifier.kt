/*
 * Tells one chatbox callback the controller's current visibility flags, then the error carried by
 * the response.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse

private class GdprFailureNotifier(
    private val impl: ConversationControllerImpl,
    private val response: ApiResponse<*>
) : (ChatboxFragmentCallback) -> Unit {
    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onVisibilityChanged(
            ConversationControllerImpl.isGdprConsentSatisfied(impl),
            ConversationControllerImpl.isSatisfactionFlowActive(impl)
        )
        // The response must be an ApiResponse.Error, or this cast throws ClassCastException before
        // onFailure runs.
        callback.onFailure((response as ApiResponse.Error).error)
    }
}
