/*
 * When invoked, tells a chatbox fragment callback that loading is now on by calling
 * onLoadingChanged(true).
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal object ProactiveLoadingNotifierOne : (ChatboxFragmentCallback) -> Unit {
    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onLoadingChanged(true)
    }
}
