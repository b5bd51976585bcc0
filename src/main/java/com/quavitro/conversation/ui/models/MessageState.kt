/*
 * Delivery state of a message; Message.equals compares it.
 */
package com.quavitro.conversation.ui.models

enum class MessageState {
    SENDING,
    RECEIVED,
    FAILURE
}
