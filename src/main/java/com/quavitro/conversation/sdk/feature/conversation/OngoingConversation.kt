/*
 * Identifies the ongoing conversation by channel and id, defaulting to chat and an empty id.
 */
package com.quavitro.conversation.sdk.feature.conversation

data class OngoingConversation(
  val conversationChannel: ConversationChannel = ConversationChannel.CHAT,
  val conversationId: String = ""
)
