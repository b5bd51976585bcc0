package com.quavitro.conversation.sdk.feature.chatbox

import android.content.Context

interface ChatboxController {
    /**
     * Returns true if chatbox is currently presented, false otherwise.
     */
    fun isChatboxPresented(): Boolean

    fun setupChatbox(configuration: ChatboxConfiguration)

    fun presentChatbox(context: Context)

    fun dismissChatbox()


    /**
     * All registered listeners related to the Chatbox
     *
     */
    var listeners: List<ChatboxListener>
}
