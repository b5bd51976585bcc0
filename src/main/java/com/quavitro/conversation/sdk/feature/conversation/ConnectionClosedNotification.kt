/*
 * Carries the exception from a closed connection and, when invoked on a chatbox fragment, reports
 * it as a send failure.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class ConnectionClosedNotification(private val error: Exception) :
  (ChatboxFragmentCallback) -> Unit {

  override fun invoke(fragment: ChatboxFragmentCallback) {
    fragment.onSendFailed(error)
  }
}
