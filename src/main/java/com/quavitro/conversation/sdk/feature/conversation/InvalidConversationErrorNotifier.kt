/*
 * Reports a failure to retrieve the conversation to a chatbox callback as an
 * InvalidConversationException carrying a fixed message.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class InvalidConversationErrorNotifier : (ChatboxFragmentCallback) -> Unit {
    /**
     * The same text is used on every call and becomes the exception's message.
     */
    private val message = "An error occurred while retrieving the conversation"
    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onLoadFailed(QuaviTroSDK.InvalidConversationException(message))
    }
}
