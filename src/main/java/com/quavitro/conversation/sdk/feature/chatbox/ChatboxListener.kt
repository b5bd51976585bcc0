package com.quavitro.conversation.sdk.feature.chatbox

/**
 * Represents a listener for the events that happen in Chatbox
 *
 */
interface ChatboxListener {
  /**
   * The callback that will be fired when Chatbox has been closed
   *
   */
  fun onChatboxClosed()

  /**
   * The callback that will be fired when Chatbox has been opened
   *
   */
  fun onChatboxOpened()
}
