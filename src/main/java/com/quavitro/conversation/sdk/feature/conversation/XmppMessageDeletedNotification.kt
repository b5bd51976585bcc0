/*
 * Carries a deleted SdkMessage and, when invoked on a chatbox fragment, passes that same message
 * to onMessageDeleted.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class XmppMessageDeletedNotification(private val message: SdkMessage) :
  (ChatboxFragmentCallback) -> Unit {

  override fun invoke(fragment: ChatboxFragmentCallback) {
    fragment.onMessageDeleted(message)
  }
}
