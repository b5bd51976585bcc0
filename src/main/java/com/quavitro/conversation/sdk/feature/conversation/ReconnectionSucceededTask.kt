package com.quavitro.conversation.sdk.feature.conversation

/**
 * Used in case when we lose the connection and we manage to reconnect. We then refresh our active conversation.
 * [conversation] our controller for communication between fragment/activity and SDK.
 */
internal class ReconnectionSucceededTask(private val conversation: ConversationControllerImpl) {

  suspend fun execute() {
    // Neither silent nor from the start, unlike the reset after GDPR acceptance.
    conversation.resetConversationFromHistory(fromStart = false, silent = false)
  }
}
