/*
 * Carries an XMPP error and, when invoked on a chatbox fragment, reports it through onLoadFailed,
 * the same callback that connection failures use.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class XmppErrorNotification(private val error: Throwable) :
  (ChatboxFragmentCallback) -> Unit {

  override fun invoke(fragment: ChatboxFragmentCallback) {
    fragment.onLoadFailed(error)
  }
}
