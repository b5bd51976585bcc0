/*
 * Passes the received message string given at construction to a conversation listener's
 * onNewMessageReceived.
 */
package com.quavitro.conversation.sdk.feature.conversation

internal class XmppMessageReceivedNotifier(private val message: String) :
    (ConversationListener) -> Unit {
    override fun invoke(listener: ConversationListener) {
        listener.onNewMessageReceived(message)
    }
}
