/*
 * Message subclass that builds a received, right-aligned LoadPastConversation entry with a random
 * id, stamped with the current time; forceAloneInGroup keeps it out of any group.
 */
package com.quavitro.conversation.ui.models

import java.util.Date
import java.util.UUID

class LoadPastConversationMessage : Message(
    id = UUID.randomUUID().toString(),
    messageState = MessageState.RECEIVED,
    sender = Sender(
        id = "",
        displayName = "",
        avatar = null,
        alignment = SenderAlignment.RIGHT
    ),
    sentDate = Date(),
    messageKind = MessageKind.LoadPastConversation(),
    forceAloneInGroup = true
)
