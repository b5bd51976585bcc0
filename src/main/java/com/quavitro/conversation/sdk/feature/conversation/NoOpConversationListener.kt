/*
 * Implements ConversationListener with empty callbacks and returns false for clicked URLs, so
 * subclasses override only what they need.
 */
package com.quavitro.conversation.sdk.feature.conversation

import android.net.Uri

open class NoOpConversationListener : ConversationListener {
  override fun handleClickedUrl(uri: Uri) = false
  override fun onNewMessageReceived(content: String) {}
  override fun onOngoingConversationUpdated(ongoingConversation: OngoingConversation?) {}
}
