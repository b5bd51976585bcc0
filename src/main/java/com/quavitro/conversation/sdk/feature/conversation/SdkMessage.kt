/*
 * Models each chat entry as one SdkMessage holding an id, a sender, a date, a content kind and a
 * delivery state, with nested subclasses that fill these in for each situation. Api and Xmpp wrap
 * messages whose id is supplied by the caller, while the Visitor and Operator subclasses, apart
 * from UnsentAttachment, create a fresh random UUID on each construction. Nested sealed classes
 * such as Visitor, Operator, GDPR, Satisfaction and Escalation do not extend SdkMessage and only
 * group related subclasses by name. Operator-side subclasses all use the same constant sender id
 * and start in RECEIVED state.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.MessageState
import com.quavitro.conversation.ui.models.Sender
import java.util.Date
import java.util.UUID

/**
 * All fields except isSilent are var, so a message's id, sender, date, kind or state can be
 * reassigned after it is built, for example to move a state away from SENDING. isSilent defaults
 * to false, and in this file only TypingIndicator sets it to true.
 */
sealed class SdkMessage(
    var messageId: String,
    var sender: Sender,
    var sentDate: Date,
    var kind: MessageKind,
    var state: MessageState,
    val isSilent: Boolean = false
) {

    /**
     * The caller's id is kept as given, so two Api messages built with the same id are not told
     * apart by messageId; the state always starts as RECEIVED.
     */
    class Api(id: String, sender: Sender, sentDate: Date, messageKind: MessageKind) : SdkMessage(id, sender, sentDate, messageKind, MessageState.RECEIVED)
    class Xmpp(id: String, sender: Sender, sentDate: Date, messageKind: MessageKind) : SdkMessage(id, sender, sentDate, messageKind, MessageState.RECEIVED)

    sealed class Visitor {

        /**
         * The caller chooses the state. createdAt defaults to the moment of construction, so pass
         * it explicitly when rebuilding an older message.
         */
        class Text(
            content: String,
            state: MessageState,
            createdAt: Date = Date()
        ) : SdkMessage(
            messageId = UUID.randomUUID().toString(),
            sender = MessageSender.Visitor(),
            sentDate = createdAt,
            kind = MessageKind.Text(content = content),
            state = state
        )

        /**
         * The kind is picked from the attachment's runtime type: an Image gives an Image kind, a
         * File gives a File kind, and any other subtype falls back to an empty Text. The message
         * always starts in SENDING state.
         */
        class Attachment(
            attachment: MessageAttachment
        ) : SdkMessage(
            messageId = UUID.randomUUID().toString(),
            sender = MessageSender.Visitor(),
            sentDate = Date(),
            kind = when (attachment) {
                is MessageAttachment.Image -> MessageKind.Image(image = attachment)
                is MessageAttachment.File -> MessageKind.File(file = attachment)
                else -> MessageKind.Text("")
            },
            state = MessageState.SENDING
        )

        /**
         * The five base fields are copied from the given message when this object is built, so
         * reassigning a field on either object later does not change the other. isSilent is not
         * copied and stays false. payload may be null.
         */
        class UnsentAttachment(
            message: SdkMessage,
            val payload: ByteArray?
        ) : SdkMessage(
            messageId = message.messageId,
            sender = message.sender,
            sentDate = message.sentDate,
            kind = message.kind,
            state = message.state
        )
    }

    sealed class Operator {

        companion object {
            /**
             * Every Operator subclass uses this one id as its sender, so these messages cannot be
             * told apart by sender id.
             */
            const val OPERATOR_SENDER_ID = "OPERATOR_SENDER_ID"
        }

        /**
         * Like Visitor.Text, createdAt falls back to the current time when omitted.
         */
        class Automatic(
            content: String,
            createdAt: Date = Date()
        ) : SdkMessage(
            messageId = UUID.randomUUID().toString(),
            sender = MessageSender.Operator(OPERATOR_SENDER_ID),
            sentDate = createdAt,
            kind = MessageKind.Text(content = content),
            state = MessageState.RECEIVED
        )

        /**
         * The only subclass with isSilent set to true. Each instance gets a new UUID, so two
         * indicators never share an id.
         */
        class TypingIndicator : SdkMessage(
            messageId = UUID.randomUUID().toString(),
            sender = MessageSender.Operator(OPERATOR_SENDER_ID),
            sentDate = Date(),
            kind = MessageKind.TypingIndicator(null, true),
            state = MessageState.RECEIVED,
            isSilent = true
        )

        sealed class GDPR {
            /**
             * content and choices are kept as fields as well as being passed into the QuickReply
             * kind, so callers can read them without inspecting kind.
             */
            class Question(
                val content: String,
                val choices: Array<String>
            ) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Operator(OPERATOR_SENDER_ID),
                sentDate = Date(),
                kind = MessageKind.QuickReply(content, choices, true),
                state = MessageState.RECEIVED
            )

            /**
             * Unlike Automatic, createdAt has no default and must always be supplied. ConsentKO
             * below is built the same way.
             */
            class ConsentOK(
                content: String,
                createdAt: Date
            ) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Operator(OPERATOR_SENDER_ID),
                sentDate = createdAt,
                kind = MessageKind.Text(content = content),
                state = MessageState.RECEIVED
            )

            class ConsentKO(
                content: String,
                createdAt: Date
            ) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Operator(OPERATOR_SENDER_ID),
                sentDate = createdAt,
                kind = MessageKind.Text(content = content),
                state = MessageState.RECEIVED
            )
        }

        sealed class Satisfaction {
            class Intro(content: String) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Operator(OPERATOR_SENDER_ID),
                sentDate = Date(),
                kind = MessageKind.Text(content = content),
                state = MessageState.RECEIVED
            )

            /**
             * CSAT and NPS build the same QuickReply shape. Code that needs to know which survey
             * step a message belongs to has to rely on the class, not on the kind.
             */
            class CSAT(
                val content: String,
                val choices: Array<String>
            ) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Operator(OPERATOR_SENDER_ID),
                sentDate = Date(),
                kind = MessageKind.QuickReply(content, choices, true),
                state = MessageState.RECEIVED
            )

            class NPS(
                val content: String,
                val choices: Array<String>
            ) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Operator(OPERATOR_SENDER_ID),
                sentDate = Date(),
                kind = MessageKind.QuickReply(content, choices, true),
                state = MessageState.RECEIVED
            )

            class Comment(content: String) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Operator(OPERATOR_SENDER_ID),
                sentDate = Date(),
                kind = MessageKind.Text(content = content),
                state = MessageState.RECEIVED
            )

            class Outro(content: String) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Operator(OPERATOR_SENDER_ID),
                sentDate = Date(),
                kind = MessageKind.Text(content = content),
                state = MessageState.RECEIVED
            )
        }

        sealed class Escalation {
            /**
             * correlationId is stored only as a field, not in the kind. Readers of the kind alone
             * cannot link the invitation to its later Accepted or Ended message.
             */
            class InvitationEnabled(
                val correlationId: String,
                val content: String,
                val choices: Array<String>
            ) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Operator(OPERATOR_SENDER_ID),
                sentDate = Date(),
                kind = MessageKind.QuickReply(content, choices, true),
                state = MessageState.RECEIVED
            )

            class InvitationDisabled(
                val correlationId: String,
                text: String
            ) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Operator(OPERATOR_SENDER_ID),
                sentDate = Date(),
                kind = MessageKind.Text(content = text),
                state = MessageState.RECEIVED
            )

            /**
             * Although nested under Operator, this message and InvitationEnded have a Visitor
             * sender, yet their state is still RECEIVED rather than SENDING.
             */
            class InvitationAccepted(
                val correlationId: String,
                text: String
            ) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Visitor(),
                sentDate = Date(),
                kind = MessageKind.Text(content = text),
                state = MessageState.RECEIVED
            )

            class InvitationEnded(
                val correlationId: String,
                text: String
            ) : SdkMessage(
                messageId = UUID.randomUUID().toString(),
                sender = MessageSender.Visitor(),
                sentDate = Date(),
                kind = MessageKind.Text(content = text),
                state = MessageState.RECEIVED
            )

        }
    }

}
