/*
 * Passes the SdkMessage given at construction to a chatbox callback's onMessageSent, so it is
 * reported as sent.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class MessageRetryNotifier(private val message: SdkMessage) :
    (ChatboxFragmentCallback) -> Unit {
    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onMessageSent(message)
    }
}
