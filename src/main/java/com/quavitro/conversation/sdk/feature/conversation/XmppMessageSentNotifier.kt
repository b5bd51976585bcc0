/*
 * Tells a chatbox callback, through onMessageSent, that the SdkMessage given at construction was
 * sent.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class XmppMessageSentNotifier(private val message: SdkMessage) :
    (ChatboxFragmentCallback) -> Unit {
    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onMessageSent(message)
    }
}
