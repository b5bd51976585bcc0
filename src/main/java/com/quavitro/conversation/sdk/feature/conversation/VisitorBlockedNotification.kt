/*
 * A stateless singleton that, when invoked on a chatbox fragment, only tells it that loading has
 * finished; it carries no further details.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal object VisitorBlockedNotification : (ChatboxFragmentCallback) -> Unit {
  override fun invoke(fragment: ChatboxFragmentCallback) {
    fragment.onLoadingFinished()
  }
}
