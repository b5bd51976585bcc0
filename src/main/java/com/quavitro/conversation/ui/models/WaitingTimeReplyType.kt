package com.quavitro.conversation.ui.models

// Defines the type of the expected reply
enum class WaitingTimeReplyType {
    FIRST_REPLY,
    REPLY;

    /**
     * The empty companion lets extension functions target WaitingTimeReplyType.Companion.
     */
    companion object {}
}
