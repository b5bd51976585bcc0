/*
 * Declares the events the chat screen receives: message sending, retrying, receiving, reading,
 * updating and deleting, loading state, failures, visibility and text changes, plus the
 * conversation controller's reports of a blocked visitor, a failed start, an escalation with its
 * correlation id and an oversized file.
 */
package com.quavitro.conversation.sdk.feature.chatbox

import com.quavitro.conversation.sdk.feature.conversation.SdkMessage

interface ChatboxFragmentCallback {
  fun onMessageSent(message: SdkMessage)
  fun onSendFailed(error: Throwable)
  fun onRetryFailed(error: Throwable)
  fun onMessageReceived(message: SdkMessage)
  fun onMessageRead(message: SdkMessage)
  fun onMessageDeleted(message: SdkMessage)
  fun onConversationCleared()
  fun onLoadingChanged(isLoading: Boolean)
  fun onLoadingStarted()
  fun onLoadingFinished()
  fun onFailure(error: Throwable)
  fun onLoadFailed(error: Throwable)
  fun onVisibilityChanged(visible: Boolean, animated: Boolean)
  fun onTextChanged(text: String)

  // What the conversation controller reports to the chat screen
  fun onError(error: Throwable)
  fun onVisitorBlocked()
  fun onMessageUpdated(message: SdkMessage)
  fun onMessagesUpdated()
  fun onMessageAdded(message: SdkMessage)
  fun onConversationStartFailed()
  fun onEscalationStarted(correlationId: String)
  fun onFileSizeLimitExceeded()
}
