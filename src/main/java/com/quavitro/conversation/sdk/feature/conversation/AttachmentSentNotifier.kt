/*
 * Tells a chatbox fragment callback, when invoked, that the conversation was cleared by calling
 * onConversationCleared.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal object AttachmentSentNotifier : (ChatboxFragmentCallback) -> Unit {
    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onConversationCleared()
    }
}
