/*
 * Carries a read SdkMessage and, when invoked on a chatbox fragment, passes that same message to
 * onMessageRead.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class XmppMessageReadNotification(private val message: SdkMessage) :
  (ChatboxFragmentCallback) -> Unit {

  override fun invoke(fragment: ChatboxFragmentCallback) {
    fragment.onMessageRead(message)
  }
}
