package com.quavitro.conversation.sdk.feature.chatbox

/**
 * Implementations receive the whole configuration on each change, not only the changed fields.
 */
interface ChatboxConfigurationListener {
    /**
     * Called on every change of the chatbox configuration
     *
     * @param configuration The applied configuration
     */
    fun onChatboxConfigurationChanged(configuration: ChatboxConfiguration)
}
