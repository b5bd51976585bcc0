/*
 * When invoked after a retry, tells a chatbox fragment callback that loading has started through
 * onLoadingStarted.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal object LoadingStartedNotifierFromRetry : (ChatboxFragmentCallback) -> Unit {
    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onLoadingStarted()
    }
}
