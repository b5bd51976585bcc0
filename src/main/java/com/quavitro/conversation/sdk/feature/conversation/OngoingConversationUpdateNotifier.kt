/*
 * Hands the ongoing conversation fixed at construction to a conversation listener through
 * onOngoingConversationUpdated.
 */
package com.quavitro.conversation.sdk.feature.conversation

internal class OngoingConversationUpdateNotifier(private val conversation: OngoingConversation) :
    (ConversationListener) -> Unit {
    override fun invoke(listener: ConversationListener) {
        listener.onOngoingConversationUpdated(conversation)
    }
}
