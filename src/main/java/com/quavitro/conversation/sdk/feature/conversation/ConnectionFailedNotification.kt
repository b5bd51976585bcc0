/*
 * Carries a connection failure and, when invoked on a chatbox fragment, reports it through
 * onLoadFailed as a load failure.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class ConnectionFailedNotification(private val error: Throwable) :
  (ChatboxFragmentCallback) -> Unit {

  override fun invoke(fragment: ChatboxFragmentCallback) {
    fragment.onLoadFailed(error)
  }
}
