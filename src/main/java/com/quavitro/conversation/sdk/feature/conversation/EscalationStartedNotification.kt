/*
 * Holds a text and, when invoked on a chatbox fragment, passes it to onTextChanged, which is the
 * only fragment method it calls.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class EscalationStartedNotification(private val text: String) :
  (ChatboxFragmentCallback) -> Unit {

  override fun invoke(fragment: ChatboxFragmentCallback) {
    fragment.onTextChanged(text)
  }
}
