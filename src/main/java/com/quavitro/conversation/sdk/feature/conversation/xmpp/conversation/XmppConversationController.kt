/*
 * Joins one XMPP multi-user chat room for a conversation as the visitor, sends the visitor's
 * stanzas into it and turns incoming stanzas into callbacks on an XmppListener. Construction
 * registers the message extension providers, attaches a listener for one-to-one chat stanzas,
 * joins the room under the nickname taken from the visitor JWT and then subscribes to room
 * messages; release undoes these steps. All send methods build group-chat stanzas through
 * buildMessage, and processMessage passes each room stanza to at most one callback, chosen by the
 * extension it carries. Work runs through QuaviTroSDK.ioSdkScope and every listener call goes
 * through QuaviTroSDK.uiSdkScope.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation

import com.quavitro.conversation.sdk.Environment
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.authentication.JWT
import com.quavitro.conversation.sdk.feature.conversation.ConversationControllerImpl
import com.quavitro.conversation.sdk.feature.conversation.SdkMessage
import com.quavitro.conversation.sdk.feature.conversation.toEnhancedString
import com.quavitro.conversation.sdk.feature.conversation.toSdkMessage
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.DirectMessageListener
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ActionsExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.AutomaticMessageEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardBundleSentEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardImageExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardSentEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardVideoExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ChoicesExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ConversationClosedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ConversationClosedEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationAcceptedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationAcceptedEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationEndedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationEndedEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationInvitationSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationInvitationSentEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.FileBundleSentEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.FileExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.FileExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.FileSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.FileSentEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.HungUpEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.LinkActionExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.LinkExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.LinkSentEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.OfferExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.OfferSentEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.PickedUpEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ProductOfferBundleSentEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ProductOfferExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ProductOfferSentEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.QuickRepliesExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.QuickRepliesSentEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.SelectActionExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.VisitorBlockedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.VisitorBlockedEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.WaitingTimeEstimatedEventExtensionProvider
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.WaitingTimeExceededEventExtensionProvider
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException

import java.util.UUID

import org.jivesoftware.smack.MessageListener
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.filter.MessageTypeFilter
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.MessageBuilder
import org.jivesoftware.smack.packet.StanzaBuilder
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smackx.chatstates.ChatState
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart

/**
 * Property initialisers and the init block run in textual order, so visitorResource, roomJid, room
 * and directMessageListener all exist before init starts joining. The class is both the room's
 * MessageListener and the callback target of directMessageListener, and release ends its use of
 * the room.
 */
internal class XmppConversationController(
    connection: XMPPTCPConnection,
    environment: Environment,
    visitorJwt: JWT,
    conversationId: String,
    xmppListener: ConversationControllerImpl
) : MessageListener, DirectMessageListener.DirectMessageReceivedListener {

    /**
     * The same connection object is used for adding and removing the direct-message listener and
     * for looking up the MultiUserChatManager.
     */
    private val connection: XMPPConnection = connection
    /**
     * The ConversationControllerImpl passed in receives every callback through the XmppListener
     * interface declared below.
     */
    private val listener: XmppListener = xmppListener

    /**
     * Leaves the room and unregisters the listeners and extension providers.
     */
    fun release() {
        // The room listener is removed before leave, so no further room stanzas reach
        // processMessage during teardown. onRoomLeft is reported only when removal and leave both
        // succeed; a failure is only logged and never reaches onError.
        QuaviTroSDK.ioSdkScope {
            try {
                logMessage(Logger.Level.INFO, "Leaving room $roomJid")
                room.removeMessageListener(this@XmppConversationController)
                room.leave()
                QuaviTroSDK.uiSdkScope { listener.onRoomLeft(roomJid) }
            } catch (throwable: Throwable) {
                logWithException(Logger.Level.ERROR, "Error leaving room $roomJid", throwable)
            }

            // Sits outside the try, so the direct-message listener and every provider are
            // unregistered even when leaving the room failed. The providers unregistered here are
            // the same 31 that init registers, one for each; a provider added to init needs its
            // matching call here.
            connection.removeAsyncStanzaListener(directMessageListener)
            ActionsExtensionProvider.unregister()
            CardExtensionProvider.unregister()
            CardImageExtensionProvider.unregisterExtensionProvider()
            CardVideoExtensionProvider.unregisterExtensionProvider()
            ChoicesExtensionProvider.unregisterExtensionProvider()
            FileExtensionProvider.unregister()
            LinkActionExtensionProvider.unregisterProvider()
            LinkExtensionProvider.unregisterProvider()
            OfferExtensionProvider.unregisterProvider()
            ProductOfferExtensionProvider.unregister()
            QuickRepliesExtensionProvider.unregister()
            SelectActionExtensionProvider.unregisterProvider()

            // The event extension providers, mirroring the second group registered in init.
            AutomaticMessageEventExtensionProvider.unregister()
            CardSentEventExtensionProvider.unregisterExtensionProvider()
            CardBundleSentEventExtensionProvider.unregister()
            ConversationClosedEventExtensionProvider.unregisterExtensionProvider()
            EscalationAcceptedEventExtensionProvider.unregisterExtensionProvider()
            EscalationEndedEventExtensionProvider.unregisterExtensionProvider()
            EscalationInvitationSentEventExtensionProvider.unregister()
            FileBundleSentEventExtensionProvider.unregister()
            FileSentEventExtensionProvider.unregister()
            HungUpEventExtensionProvider.unregister()
            LinkSentEventExtensionProvider.unregisterProvider()
            OfferSentEventExtensionProvider.unregisterProvider()
            PickedUpEventExtensionProvider.unregisterProvider()
            ProductOfferBundleSentEventExtensionProvider.unregister()
            ProductOfferSentEventExtensionProvider.unregister()
            QuickRepliesSentEventExtensionProvider.unregisterProvider()
            VisitorBlockedEventExtensionProvider.unregisterProvider()
            WaitingTimeEstimatedEventExtensionProvider.unregisterProvider()
            WaitingTimeExceededEventExtensionProvider.unregisterProvider()
        }
    }

    /**
     * Used as the nickname when joining the room and as the value processMessage compares against
     * the sender's resource; falls back to an empty string when the JWT payload carries no
     * resource.
     */
    private val visitorResource: String = visitorJwt.payload.resource ?: ""
    /**
     * Set as the from address of every outgoing stanza built by buildMessage.
     */
    private val visitorJid: Jid = JidCreate.from(visitorJwt.payload.jid)
    /**
     * Built as the conversation id, an at sign and the environment's conference domain; for
     * conversation id c42 the room address is c42@ followed by that domain.
     */
    private val roomJid: Jid =
        JidCreate.from("$conversationId@${environment.conferenceDomain}")
    /**
     * Only obtains the room object for this connection; nothing is joined until init calls join.
     */
    private val room: MultiUserChat =
        MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.from(roomJid).asEntityBareJidOrThrow())
    /**
     * Created with this controller as its callback target, and it receives stanzas only after init
     * adds it to the connection.
     */
    private val directMessageListener: DirectMessageListener = DirectMessageListener(this)

    init {
        // Providers are registered before the listener is attached and the room is joined, so the
        // typed extensions that processMessage looks for can be recognised in stanzas arriving
        // right after the join.
        QuaviTroSDK.ioSdkScope {
            ActionsExtensionProvider.register()
            CardExtensionProvider.register()
            CardImageExtensionProvider.registerExtensionProvider()
            CardVideoExtensionProvider.registerExtensionProvider()
            ChoicesExtensionProvider.registerExtensionProvider()
            FileExtensionProvider.register()
            LinkActionExtensionProvider.registerProvider()
            LinkExtensionProvider.registerProvider()
            OfferExtensionProvider.registerProvider()
            ProductOfferExtensionProvider.register()
            QuickRepliesExtensionProvider.register()
            SelectActionExtensionProvider.registerProvider()

            AutomaticMessageEventExtensionProvider.register()
            CardBundleSentEventExtensionProvider.register()
            CardSentEventExtensionProvider.registerExtensionProvider()
            ConversationClosedEventExtensionProvider.registerExtensionProvider()
            EscalationAcceptedEventExtensionProvider.registerExtensionProvider()
            EscalationEndedEventExtensionProvider.registerExtensionProvider()
            EscalationInvitationSentEventExtensionProvider.register()
            FileBundleSentEventExtensionProvider.register()
            FileSentEventExtensionProvider.register()
            HungUpEventExtensionProvider.register()
            LinkSentEventExtensionProvider.registerProvider()
            OfferSentEventExtensionProvider.registerProvider()
            PickedUpEventExtensionProvider.registerProvider()
            ProductOfferBundleSentEventExtensionProvider.register()
            ProductOfferSentEventExtensionProvider.register()
            QuickRepliesSentEventExtensionProvider.registerProvider()
            VisitorBlockedEventExtensionProvider.registerProvider()
            WaitingTimeEstimatedEventExtensionProvider.registerProvider()
            WaitingTimeExceededEventExtensionProvider.registerProvider()

            // MessageTypeFilter.CHAT limits this listener to one-to-one chat stanzas; group-chat
            // stanzas from the room reach processMessage through the room listener instead.
            connection.addAsyncStanzaListener(directMessageListener, MessageTypeFilter.CHAT)
            try {
                logMessage(Logger.Level.INFO, "Joining room $roomJid")
                // If join throws, the room listener is never added and onError is reported, while
                // the providers and the direct-message listener stay registered until release.
                room.join(Resourcepart.from(visitorResource))
                room.addMessageListener(this@XmppConversationController)
                // Reported only after the room listener is in place, so messages sent in response
                // to onRoomJoined have a listener ready for their echoes.
                QuaviTroSDK.uiSdkScope { listener.onRoomJoined(roomJid) }
            } catch (throwable: Throwable) {
                logWithException(Logger.Level.ERROR, "Error joining room $roomJid", throwable)
                QuaviTroSDK.uiSdkScope { listener.onError(throwable) }
            }
        }
    }

    /**
     * Sends a text message to the conversation room.
     */
    fun sendText(messageId: String?, text: String?) {
        // A null messageId makes buildMessage generate a UUID, and a null text produces a stanza
        // without a body. Failures are logged and passed to onError rather than thrown to the
        // caller.
        QuaviTroSDK.ioSdkScope {
            try {
                logMessage(Logger.Level.VERBOSE, "Sending text [$text] to $roomJid")
                room.sendMessage(
                    buildMessage(
                        messageId = messageId,
                        visitorJid = visitorJid,
                        roomJid = roomJid,
                        body = text
                    )
                )
            } catch (throwable: Throwable) {
                logWithException(Logger.Level.ERROR, "Error sending text message to $roomJid", throwable)
                QuaviTroSDK.uiSdkScope { listener.onError(throwable) }
            }
        }
    }

    /**
     * Sends a [FileSentEventExtension] message to the conversation room.
     */
    fun sendFile(messageId: String?, fileExtension: FileExtension) {
        // The FileExtension is wrapped in a FileSentEventExtension and sent as the only extension
        // of a stanza without a body; a null messageId gets a generated UUID.
        QuaviTroSDK.ioSdkScope {
            try {
                logMessage(Logger.Level.VERBOSE, "Sending file [${fileExtension.filename}] to $roomJid")
                room.sendMessage(
                    buildMessage(
                        messageId = messageId,
                        visitorJid = visitorJid,
                        roomJid = roomJid,
                        extensions = listOf(FileSentEventExtension(fileExtension))
                    )
                )
            } catch (throwable: Throwable) {
                logWithException(Logger.Level.ERROR, "Error sending file message to $roomJid", throwable)
                QuaviTroSDK.uiSdkScope { listener.onError(throwable) }
            }
        }
    }

    /**
     * Sends an empty message with the given extensions to the conversation room.
     */
    fun sendEmptyMessageWithExtensions(extensions: List<ExtensionElement>) {
        // No id is passed, so each call gets a fresh UUID; an empty list yields a group-chat
        // stanza with neither body nor extensions.
        QuaviTroSDK.ioSdkScope {
            try {
                logMessage(Logger.Level.VERBOSE, "Sending empty message with extensions to $roomJid")
                room.sendMessage(
                    buildMessage(
                        visitorJid = visitorJid,
                        roomJid = roomJid,
                        extensions = extensions
                    )
                )
            } catch (throwable: Throwable) {
                logWithException(Logger.Level.ERROR, "Error sending text message to $roomJid", throwable)
                QuaviTroSDK.uiSdkScope { listener.onError(throwable) }
            }
        }
    }

    /**
     * [MessageListener] interface method.
     */
    override fun processMessage(message: Message?) {
        // The listener contract allows a null message, which is logged and dropped before any
        // dispatch.
        if (message == null) {
            logMessage(Logger.Level.VERBOSE, "processMessage: Skipping null message")
            return
        }

        // The room delivers stanzas from an occupant address whose resource is that occupant's
        // nickname, so a resource equal to visitorResource marks the visitor's own stanza. For
        // sender room@conf/v1 and visitorResource v1 the result is true, and for room@conf/agent
        // it is false.
        val sentByVisitor = JidCreate.from(message.from).resourceOrEmpty.toString() == visitorResource

        // The body text is only used in the two log lines below, and an empty string stands in
        // when the stanza has no body.
        val messageBody = message.extensions.filterIsInstance<Message.Body>().firstOrNull()?.message ?: ""
        if (sentByVisitor) {
            logMessage(Logger.Level.VERBOSE, "Visitor sent [$messageBody] (${message.toEnhancedString()})")
        } else {
            logMessage(Logger.Level.VERBOSE, "Visitor received [$messageBody] (${message.toEnhancedString()})")
        }

        // The branches are checked in this order and only the first match fires, so a stanza
        // carrying both a ConversationClosedEventExtension and a chat state reports only
        // onConversationClosed, and an operator stanza with a chat state and a body reports only
        // onChatStateChanged.
        if (message.extensions.filterIsInstance<ConversationClosedEventExtension>().isNotEmpty()) {
            val isSurveyDisabled =
                message.extensions.filterIsInstance<ConversationClosedEventExtension>().first()
                    .isSurveyDisabled
            // The survey flag comes from the first ConversationClosedEventExtension found; this
            // branch fires for any sender, including the visitor.
            QuaviTroSDK.uiSdkScope { listener.onConversationClosed(isSurveyDisabled) }
        } else if (!sentByVisitor && message.extensions.filterIsInstance<ChatStateExtension>()
                .isNotEmpty()
        ) {
            // Reached only for stanzas from other occupants; the visitor's own chat-state stanzas
            // skip this branch and continue down the chain, ending in toSdkMessage when no later
            // event matches.
            QuaviTroSDK.uiSdkScope {
                val newChatState =
                    message.extensions.filterIsInstance<ChatStateExtension>().first().chatState
                listener.onChatStateChanged(newChatState)
            }
        } else if (message.extensions.filterIsInstance<EscalationInvitationSentEventExtension>()
                .isNotEmpty()
        ) {
            // Only the first EscalationInvitationSentEventExtension's correlation id is passed on,
            // and this branch fires for any sender.
            QuaviTroSDK.uiSdkScope {
                val escalationInvitationEvent = message.extensions.filterIsInstance<EscalationInvitationSentEventExtension>()
                    .first()
                listener.onEscalationStarted(escalationInvitationEvent.correlationId)
            }
        } else if (message.extensions.filterIsInstance<EscalationAcceptedEventExtension>()
                .isNotEmpty()
        ) {
            // Unlike the ended event below, an accepted event is reported whatever the sender,
            // using the correlation id of the first matching extension.
            val escalationAcceptedEvent = message.extensions.filterIsInstance<EscalationAcceptedEventExtension>()
                .first()
            QuaviTroSDK.uiSdkScope { listener.onEscalationAccepted(escalationAcceptedEvent.correlationId) }
        } else if (!sentByVisitor && message.extensions.filterIsInstance<EscalationEndedEventExtension>()
                .isNotEmpty()
        ) {
            // The correlation id is taken from the first matching extension only.
            val escalationEndedEventExtension = message.extensions.filterIsInstance<EscalationEndedEventExtension>()
                .first()
            // Only an escalation-ended event from a non-visitor sender is reported.
            QuaviTroSDK.uiSdkScope { listener.onEscalationEnded(escalationEndedEventExtension.correlationId) }
        } else if (message.extensions.filterIsInstance<VisitorBlockedEventExtension>()
                .isNotEmpty()
        ) {
            // Reported for any sender, and nothing from the extension is passed to the listener.
            QuaviTroSDK.uiSdkScope { listener.onVisitorBlocked() }
        } else {
            // Stanzas from other occupants get a new random UUID as their SDK message id, so the
            // same stanza delivered twice yields two different ids.
            val messageId = when {
                sentByVisitor -> visitorResource
                else -> UUID.randomUUID().toString()
            }
            // toSdkMessage may return null for a stanza it can't convert; that case is only logged
            // and no callback fires.
            val sdkMessage = message.toSdkMessage(messageId)
            sdkMessage
                ?.let { sdkMsg -> QuaviTroSDK.uiSdkScope { listener.onMessageReceived(sdkMsg) } }
                ?: logMessage(Logger.Level.VERBOSE, "Can't handle message")
        }
    }

    /**
     * Callback of DirectMessageReceivedListener, reached through directMessageListener; it logs at
     * VERBOSE with no throwable attached and then forwards the event to the listener on the UI
     * scope.
     */
    override fun onRoutingOperatorNotFound() {
        logWithException(Logger.Level.VERBOSE, "No routing operator found", null)
        QuaviTroSDK.uiSdkScope {
            listener.onRoutingOperatorNotFound()
        }
    }

    /**
     * Callbacks made by this controller, each invoked inside QuaviTroSDK.uiSdkScope.
     */
    interface XmppListener {
        /**
         * Called when a message is received.
         * @param message a Message to be used by the SDK listener
         */
        fun onMessageReceived(message: SdkMessage)

        /**
         * Callback to handle the escalation invitation
         */
        fun onEscalationStarted(correlationId: String)

        /**
         * Callback called each time someone is typing
         */
        fun onChatStateChanged(chatState: ChatState)

        /**
         * Called once join succeeded and the room listener was added; it is not called when
         * joining fails.
         */
        fun onRoomJoined(roomJid: Jid)

        /**
         * The flag is read from the first ConversationClosedEventExtension of the closing stanza.
         */
        fun onConversationClosed(isSurveyDisabled: Boolean)

        /**
         * Invoked for escalation-accepted events (the visitor's own, echoed by the room).
         */
        fun onEscalationAccepted(correlationId: String)

        /**
         * Receives the correlation id of the first EscalationEndedEventExtension in the stanza.
         */
        fun onEscalationEnded(correlationId: String)

        /**
         * Called only when removing the room listener and leaving the room both succeeded during
         * release.
         */
        fun onRoomLeft(roomJid: Jid)

        /**
         * Receives failures from joining in init and from each send method; failures while leaving
         * in release are only logged.
         */
        fun onError(throwable: Throwable)

        /**
         * Callback call if visitor blocked
         */
        fun onVisitorBlocked()

        /**
         * Callback call if no routing operator has been found
         */
        fun onRoutingOperatorNotFound()
    }

    /**
     * Builds the group-chat stanza for all three send methods: the id is messageId or a new random
     * UUID, the stanza is addressed to roomJid from visitorJid, extensions are added in list order
     * and a body is set only when one is given. For example, sendFile with a null id gives a fresh
     * UUID, no body and one FileSentEventExtension.
     */
    private fun buildMessage(
        messageId: String? = null,
        visitorJid: Jid,
        roomJid: Jid,
        body: String? = null,
        extensions: List<ExtensionElement> = emptyList()
    ): MessageBuilder {
        return StanzaBuilder.buildMessage(messageId ?: UUID.randomUUID().toString())
            .to(roomJid)
            .from(visitorJid)
            .ofType(Message.Type.groupchat)
            .let { builder ->
                extensions.forEach { builder.addExtension(it) }
                // setBody returns the builder, so both sides of the elvis yield the same
                // MessageBuilder, and a null body leaves the stanza bodiless.
                body?.let { builder.setBody(it) } ?: builder
            }
    }
}
