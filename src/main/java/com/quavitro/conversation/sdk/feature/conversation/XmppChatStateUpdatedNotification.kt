/*
 * A stateless singleton that, when invoked on a chatbox fragment, reports loading as stopped by
 * calling onLoadingChanged with false.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal object XmppChatStateUpdatedNotification : (ChatboxFragmentCallback) -> Unit {

  override fun invoke(fragment: ChatboxFragmentCallback) {
    fragment.onLoadingChanged(isLoading = false)
  }
}
