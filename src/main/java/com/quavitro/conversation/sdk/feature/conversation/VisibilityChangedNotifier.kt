/*
 * Sends a chatbox callback the controller's GDPR-consent and satisfaction-flow states, reading
 * both when invoked rather than at construction.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class VisibilityChangedNotifier(private val controller: ConversationControllerImpl) :
    (ChatboxFragmentCallback) -> Unit {
    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onVisibilityChanged(
            controller.isGdprConsentSatisfied(),
            controller.isSatisfactionFlowActive()
        )
    }
}
