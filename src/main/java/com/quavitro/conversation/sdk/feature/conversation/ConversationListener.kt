/*
 * Callbacks for incoming message text, changes to the ongoing conversation (possibly null) and
 * clicked URLs, which return a Boolean.
 */
package com.quavitro.conversation.sdk.feature.conversation

import android.net.Uri

interface ConversationListener {
    fun onNewMessageReceived(content: String)
    fun onOngoingConversationUpdated(ongoingConversation: OngoingConversation?)
    fun handleClickedUrl(uri: Uri): Boolean
}
