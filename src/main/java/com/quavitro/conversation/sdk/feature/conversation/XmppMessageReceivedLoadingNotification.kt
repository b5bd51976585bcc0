/*
 * A stateless singleton that, when invoked on a chatbox fragment, reports loading as stopped
 * through onLoadingChanged(false); it carries no message itself.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal object XmppMessageReceivedLoadingNotification : (ChatboxFragmentCallback) -> Unit {

  override fun invoke(fragment: ChatboxFragmentCallback) {
    fragment.onLoadingChanged(isLoading = false)
  }
}
