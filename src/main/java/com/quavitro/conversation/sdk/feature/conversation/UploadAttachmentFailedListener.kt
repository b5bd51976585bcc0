package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

/**
 * When an attachment upload went wrong, this class notifies the chat fragment.
 */
internal class UploadAttachmentFailedListener(
    private val message: SdkMessage
) : (ChatboxFragmentCallback) -> Unit {

    /**
     * Delivers the failed message through onMessageReceived, like an incoming message.
     */
    override fun invoke(listener: ChatboxFragmentCallback) {
        listener.onMessageReceived(message)
    }
}
