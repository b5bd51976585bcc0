/*
 * Tells one chatbox callback the controller's current visibility flags and then that loading has
 * ended, with no error involved.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

private class GdprSuccessNotifier(
    private val impl: ConversationControllerImpl
) : (ChatboxFragmentCallback) -> Unit {
    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onVisibilityChanged(
            ConversationControllerImpl.isGdprConsentSatisfied(impl),
            ConversationControllerImpl.isSatisfactionFlowActive(impl)
        )
        // Loading is cleared only after visibility has been reported.
        callback.onLoadingChanged(false)
    }
}
