package com.quavitro.conversation.sdk.feature.conversation

/** Used to control the conversation. */
interface ConversationController {
    /** Current list of [ConversationListener], if any. */
    val listeners: List<ConversationListener>

    /**
     * Declared non-null, so callers need no null check.
     */
    fun ongoingConversation(): OngoingConversation?
}
