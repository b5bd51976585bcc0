/*
 * Runs a visitor's chat conversation. It reads a JWT from preferences, connects and authenticates
 * over XMPP, creates or resumes a conversation through the GraphQL API, and then opens a room
 * controller that sends and receives messages. Received messages, local bot prompts, GDPR
 * questions and satisfaction questions all go into one shared Conversation store. Each change is
 * pushed to the registered chatbox fragment callbacks on the UI scope. Messages sent before the
 * room is ready wait in a pending list and go out when the room is joined, while event bus
 * subscriptions made at construction route video escalation and reconnection events back into this
 * controller.
 */
package com.quavitro.conversation.sdk.feature.conversation

import android.content.Context
import android.graphics.Bitmap
import com.quavitro.conversation.sdk.Environment
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.authentication.JWT
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxActivity
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxControllerImpl
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback
import com.quavitro.conversation.sdk.feature.chatbox.attachment.AttachmentFileUploader
import com.quavitro.conversation.sdk.feature.chatbox.attachment.UploadFile
import com.quavitro.conversation.sdk.feature.conversation.xmpp.connection.XmppConnectionController
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.XmppConversationController
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationAcceptedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationEndedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.HungUpEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.PickedUpEventExtension
import com.quavitro.conversation.sdk.feature.defaultfloatingbutton.DefaultFloatingButtonControllerImpl
import com.quavitro.conversation.sdk.feature.gdpr.GDPROption
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.graphql.GraphQLApi
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.sdk.feature.satisfaction.SatisfactionApi
import com.quavitro.conversation.sdk.feature.satisfaction.SatisfactionController
import com.quavitro.conversation.sdk.feature.satisfaction.SatisfactionFlowStep
import com.quavitro.conversation.sdk.feature.satisfaction.SatisfactionListener
import com.quavitro.conversation.sdk.feature.targeting.TargetingControllerImpl
import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.track
import com.quavitro.conversation.sdk.feature.video.VideoCredentials
import com.quavitro.conversation.sdk.feature.video.VideoEvent
import com.quavitro.conversation.sdk.utility.containsEmoji
import com.quavitro.conversation.sdk.utility.EventBus
import com.quavitro.conversation.sdk.utility.sendEvent
import com.quavitro.conversation.sdk.utility.getRealPathFromUri
import com.quavitro.conversation.sdk.utility.loadOrientedBitmap
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.MessageState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.sasl.SASLErrorException
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smackx.chatstates.ChatState
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

/**
 * Manages the visitor conversation over XMPP, its local messages and the satisfaction flow.
 */
internal class ConversationControllerImpl(
    internal val graphQlApi: GraphQLApi,
    satisfactionApi: SatisfactionApi,
    private var environment: Environment
) : ConversationController,
    XmppConnectionController.Listener,
    XmppConversationController.XmppListener,
    SatisfactionListener {

    companion object {
        const val initialFlag = 0
    }

    /**
     * This is a var because setEnvironment replaces it once the old connection has disconnected.
     * Its connection and isAuthenticated values decide whether sends go to the room or are
     * buffered.
     */
    private var xmppConnectionController: XmppConnectionController =
        XmppConnectionController(this, environment)

    /**
     * Built with this controller as its listener, so satisfaction step changes and submitted
     * answers come back through onFlowStepChanged and onFlowStepResult.
     */
    internal var satisfactionController: SatisfactionController =
        SatisfactionController(satisfactionApi, this)

    /**
     * The single in-memory message list that every display path reads. clearConversation(true)
     * empties it and resetConversationFromHistory fills it again.
     */
    private val conversation: Conversation = Conversation()

    /**
     * Holds messages that sendXmppMessage could not send because there was no ongoing conversation
     * or no authenticated connection. onRoomJoined sends them in insertion order and then empties
     * the list.
     */
    private val pendingMessages: ArrayList<SdkMessage> = arrayListOf()

    internal val attachmentFileUploader: AttachmentFileUploader = AttachmentFileUploader()

    /**
     * Starts as true and keeps that value until the checkFileUploadAccess response arrives on the
     * UI scope.
     */
    internal var fileUploadAllowed: Boolean = true

    /**
     * notifyFragments reads this list when its UI-scope block runs, not when it is called. clear()
     * empties it.
     */
    private val fragmentCallbacks: ArrayList<ChatboxFragmentCallback> = arrayListOf()

    /**
     * Disabled by default. While it is not Enabled, isGdprConsentSatisfied returns true whatever
     * consent is stored.
     */
    private var gdprOption: GDPROption = GDPROption.Disabled

    override val listeners: ArrayList<ConversationListener> = arrayListOf()

    /**
     * Injected through setTargetingController. While it is null, conversations are created on the
     * CHAT channel with an empty targeting rule id, and history is fetched with a null rule id.
     */
    private var targetingController: TargetingControllerImpl? = null

    /**
     * While this is null, addAutomaticMessage returns at once without adding anything.
     */
    private var chatboxController: ChatboxControllerImpl? = null

    private var floatingButtonController: DefaultFloatingButtonControllerImpl? = null

    /**
     * Exists only between startConversationFor and the next release. It is released and set to
     * null on connection failure, close, room errors, clearing and environment changes. Every send
     * goes through ?., so a send made while it is null does nothing.
     */
    private var xmppConversationController: XmppConversationController? = null

    /**
     * Written through setOngoingConversation so listeners hear of changes. Being non-null,
     * together with an authenticated connection, is the condition for sending straight to the
     * room.
     */
    private var ongoingConversation: OngoingConversation? = null

    /**
     * Parsed from the stored token in connectVisitorToXmpp. connectToXmpp does nothing while it is
     * null, and a SASL failure on reconnection clears it before it is parsed again.
     */
    private var jwt: JWT? = null

    /**
     * The cursor from the latest visitor-conversation page. retrievePastMessages passes it as the
     * after argument, and a failed or empty fetch sets it back to null.
     */
    private var paginationInfo: PaginationInfo? = null

    init {
        // Each subscription below is a coroutine launched on the event bus scope that collects for
        // as long as its job lives. All four keys are this class's name, so every job after the
        // first one is appended to the same list in EventBus.jobs, and each new instance adds its
        // own jobs again.
        logMessage(this, Logger.Level.VERBOSE, "init")

        // Subscriptions to the event bus, registered under this class name
        val escalationCaller = ConversationControllerImpl::class.java.name
        val escalationJob = QuaviTroSDK.eventBusScope {
            EventBus.events.filterIsInstance<EscalationAcceptedEvent>().collect { event ->
                val conversationId = ongoingConversation?.conversationId ?: return@collect
                // The escalation's correlation id goes with the credential request, unlike the
                // room-joined path, which passes null.
                startVideoFlow(conversationId, event.correlationId)
            }
        }
        // The first registration under the key creates the list, and every later one adds to it.
        // This check and append pattern repeats for each subscription.
        if (EventBus.jobs[escalationCaller] == null) {
            EventBus.jobs[escalationCaller] = mutableListOf(escalationJob)
        } else {
            EventBus.jobs.getValue(escalationCaller).add(escalationJob)
        }

        val visitorCaller = ConversationControllerImpl::class.java.name
        val visitorJob = QuaviTroSDK.eventBusScope {
            EventBus.events.filterIsInstance<GetVisitorEvent>().collect {
                // Any GetVisitorEvent starts a new connection attempt using whatever token is
                // stored at that moment.
                connectVisitorToXmpp()
            }
        }
        if (EventBus.jobs[visitorCaller] == null) {
            EventBus.jobs[visitorCaller] = mutableListOf(visitorJob)
        } else {
            EventBus.jobs.getValue(visitorCaller).add(visitorJob)
        }

        val blockedCaller = ConversationControllerImpl::class.java.name
        val blockedJob = QuaviTroSDK.eventBusScope {
            EventBus.events.filterIsInstance<VisitorBlockedEvent>().collect {
                onVisitorBlocked()
            }
        }
        if (EventBus.jobs[blockedCaller] == null) {
            EventBus.jobs[blockedCaller] = mutableListOf(blockedJob)
        } else {
            EventBus.jobs.getValue(blockedCaller).add(blockedJob)
        }

        val reconnectionCaller = ConversationControllerImpl::class.java.name
        val reconnectionJob = QuaviTroSDK.eventBusScope {
            EventBus.events.filterIsInstance<ReconnectionSucceededEvent>().collect {
                // The restart runs only while the connection controller still has a connection
                // object.
                xmppConnectionController.connection?.let { connection -> onReconnected(connection) }
            }
        }
        if (EventBus.jobs[reconnectionCaller] == null) {
            EventBus.jobs[reconnectionCaller] = mutableListOf(reconnectionJob)
        } else {
            EventBus.jobs.getValue(reconnectionCaller).add(reconnectionJob)
        }

        // The video calls' events that the room is told of, under the same key
        EventBus.jobs.getValue(reconnectionCaller).addAll(listOf(
            QuaviTroSDK.eventBusScope {
                // Call-ended and declined-escalation video events are collected by handler objects
                // that are built with this controller.
                EventBus.events.filterIsInstance<VideoEvent.CallEnded>().collect(CallEndedHandler(this@ConversationControllerImpl))
            },
            QuaviTroSDK.eventBusScope {
                EventBus.events.filterIsInstance<VideoEvent.EscalationDeclined>().collect(EscalationDeclinedHandler(this@ConversationControllerImpl))
            },
            QuaviTroSDK.eventBusScope {
                // VideoEventFlow wraps the whole event stream, and its output goes to a handler
                // that is also built with this controller.
                VideoEventFlow(EventBus.events).collect(VideoStartConversationHandler(this@ConversationControllerImpl))
            },
        ))
    }

    /**
     * Connect the visitor to the XMPP server using the stored JWT
     * @see connectToXmpp
     */
    internal fun connectVisitorToXmpp() {
        logMessage(this, Logger.Level.VERBOSE, "connectVisitorToXmpp")
        try {
            // The token defaults to an empty string when nothing is stored, and the value is cast
            // to String.
            val token = PreferencesAccessor.getItem(PreferenceItem.VISITOR_JWT_TOKEN, "") as String
            // A blank token sends InvalidJwtException to the fragments without trying to connect.
            // It does not go through onConnectionFailed, so the room controller is left as it is.
            if (token.isBlank()) {
                notifyFragments { it.onError(QuaviTroSDK.InvalidJwtException()) }
            } else {
                jwt = JWT(token)
                connectToXmpp()
            }
        } catch (e: Exception) {
            logMessage(this, Logger.Level.ERROR, "connectVisitorToXmpp $e")
            // Any exception, whether from JWT parsing or from starting the connection, is reported
            // as InvalidJwtException, and the original error appears only in the log.
            onConnectionFailed(QuaviTroSDK.InvalidJwtException())
        }
    }

    /**
     * Connect to the XMPP server with the current JWT
     */
    private fun connectToXmpp() {
        logMessage(this, Logger.Level.VERBOSE, "connectToXmpp")
        // Nothing happens when no JWT has been parsed.
        jwt?.let { jwt ->
            try {
                // The XMPP address comes from the token payload's jid, and the raw token string is
                // passed along with it for authentication.
                xmppConnectionController.connect(JidCreate.from(jwt.payload.jid), jwt.rawToken)
            } catch (e: Exception) {
                // XmppStringprepException comes from JidCreate when the payload jid is not a valid
                // address, so it is reported as an invalid JWT. Any other error is passed on
                // unchanged.
                onConnectionFailed(
                    if (e is XmppStringprepException) QuaviTroSDK.InvalidJwtException() else e
                )
            }
        }
    }

    override fun ongoingConversation(): OngoingConversation? {
        return ongoingConversation
    }

    /**
     * Save the last displayed message id from current conversation to preferences
     */
    fun saveLastMessageId() {
        // Nothing is written when no message has been displayed, so the previously stored id
        // stays.
        conversation.lastDisplayedMessage?.let {
            PreferencesAccessor.setItem(PreferenceItem.LAST_MESSAGE_ID, it.messageId)
        }
    }

    /**
     * Resume current conversation
     */
    fun restartConversation(alsoConnectXmpp: Boolean) {
        logMessage(this, Logger.Level.VERBOSE, "restartConversation alsoConnectXmpp=$alsoConnectXmpp")
        // The fetch runs on the IO scope and the response is handled on the UI scope.
        // alsoConnectXmpp becomes the reconnect argument of handleRestartResponse.
        QuaviTroSDK.ioSdkScope {
            val response = graphQlApi.getOngoingConversation()
            QuaviTroSDK.uiSdkScope {
                handleRestartResponse(response, this@ConversationControllerImpl, reconnect = alsoConnectXmpp)
            }
        }
    }

    internal fun getXmppConnectionController(): XmppConnectionController = xmppConnectionController

    /**
     * Passes true, so the messages are removed along with the connection and the ongoing
     * conversation.
     */
    internal fun clearOngoingConversation() = clearConversation(true)

    /**
     * Check if smooth satisfaction flow can be applied
     */
    fun checkSatisfactionStatus() {
        QuaviTroSDK.ioSdkScope {
            val response = graphQlApi.isSatisfactionEnabled()
            QuaviTroSDK.uiSdkScope {
                // A failed response leaves the satisfaction controller's enabled state unchanged.
                if (response is ApiResponse.Success) {
                    satisfactionController.setEnabled(response.value)
                }
            }
        }
    }

    /**
     * Clear the fragment callbacks, the satisfaction flow and the conversation with all its messages
     */
    fun clear() {
        logMessage(this, Logger.Level.VERBOSE, "clear")
        // Callbacks are emptied first, so no fragment callback receives anything from the clearing
        // that follows. Only conversation listeners can still be told that the ongoing
        // conversation is gone.
        fragmentCallbacks.clear()
        satisfactionController.setFlowStep(SatisfactionFlowStep.UNDEFINED)
        clearConversation(true)
    }

    /**
     * Check if file upload is allowed
     */
    fun checkFileUploadAccess() {
        QuaviTroSDK.ioSdkScope {
            val response = graphQlApi.isFileUploadEnabled()
            QuaviTroSDK.uiSdkScope {
                // Anything but a successful true response turns file upload off.
                setFileUploadAllowed(response is ApiResponse.Success && response.value)
            }
            logMessage(this, Logger.Level.VERBOSE, "File upload ${if (isFileUploadAllowed()) "en" else "dis"}abled")
        }
    }

    /**
     * Send text message
     */
    fun sendTextMessage(content: String) {
        logMessage(this, Logger.Level.VERBOSE, "sendTextMessage")
        // When the satisfaction controller takes the text, the method stops there: nothing is
        // stored, sent or tracked.
        if (!satisfactionController.handleTextMessage(content)) {
            val message = SdkMessage.Visitor.Text(
                content = content,
                state = MessageState.SENDING
            )
            // The message has to be stored before sending, because sendXmppMessage looks it up by
            // id and only logs a warning when it is missing.
            conversation.addMessage(message)
            sendXmppMessage(message)

            // Emoji tracking happens after the send attempt, whether the message went to the room
            // or was buffered.
            content.containsEmoji
                .also { isEmojiMessage ->
                    if (isEmojiMessage) {
                        track(TrackedEvent.Chatbox.EmojiSent)
                    }
                }
        }
    }

    /**
     * Send satisfaction (NPS) answer
     */
    fun handleNpsAnswer(answer: String) {
        logMessage(this, Logger.Level.VERBOSE, "handleNPSAnswer")
        // CSAT and NPS answers go to the same satisfaction handler, which works from its own
        // current step.
        satisfactionController.handleQuickReplyAnswer(answer)
    }

    /**
     * Send satisfaction (CSAT) answer
     */
    fun handleCsatAnswer(answer: String) {
        logMessage(this, Logger.Level.VERBOSE, "handleCSATAnswer")
        satisfactionController.handleQuickReplyAnswer(answer)
    }

    /**
     * Clear conversation attributes
     */
    private fun clearConversation(clearMessages: Boolean) {
        logMessage(this, Logger.Level.VERBOSE, "clearConversation")
        // Any running video call is ended first through a CallEnded event with no call id. The
        // room controller is then released, XMPP is disconnected and the ongoing conversation is
        // set to null, which notifies listeners if it had a value.
        sendEvent(this, VideoEvent.CallEnded(callId = null))
        xmppConversationController?.release()
        xmppConversationController = null
        xmppConnectionController.disconnect(null)
        setOngoingConversation(null)
        // Passing false keeps the message history on screen, as onRoomLeft and
        // onConversationClosed do.
        if (clearMessages) {
            conversation.clear()
        }
    }

    /**
     * Add an automatic message to conversation
     */
    private fun addAutomaticMessage() {
        logMessage(this, Logger.Level.VERBOSE, "addAutomaticMessage")
        // Returns when no chatbox controller is set or its configuration has no automatic message.
        val automaticMessage = chatboxController
            ?.configuration
            ?.automaticMessage
            ?: return
        val existsAutomaticMessage = conversation.containsMessageOfType(SdkMessage.Operator.Automatic::class.java)
        val existsGdprMessage = conversation.containsMessageOfType(SdkMessage.Operator.GDPR.ConsentOK::class.java)

        // The message is added at most once, never after a GDPR ConsentOK message, and never when
        // it is an empty string.
        if (automaticMessage.isNotEmpty() && !existsAutomaticMessage && !existsGdprMessage) {
            conversation.addMessage(SdkMessage.Operator.Automatic(automaticMessage))
        }
    }

    /**
     * Called when the current visitor get blocked
     */
    override fun onVisitorBlocked() {
        logMessage(this, Logger.Level.VERBOSE, "onVisitorBlocked")

        // The conversation is cleared only while authenticated, but fragments are told of the
        // block in either case.
        if (xmppConnectionController.isAuthenticated) {
            clearConversation(true)
        }
        notifyFragments { it.onVisitorBlocked() }
    }

    override fun onConnected(connection: XMPPTCPConnection) {
        logMessage(this, Logger.Level.VERBOSE, "XMPP Connection established")
    }

    override fun onAuthenticated(connection: XMPPTCPConnection) {
        logMessage(this, Logger.Level.VERBOSE, "XMPP Connection authenticated")

        // With no ongoing conversation, authentication leads to creating one. With one, the
        // conversation is resumed without reconnecting because the connection already exists.
        if (ongoingConversation == null) {
            logMessage(this, Logger.Level.VERBOSE, "onConnectionAuthenticated No conv => creating one")
            logMessage(this, Logger.Level.VERBOSE, "createConversation")

            val activeTargetingRule = targetingController?.activeTargetingRule()
            // With no active targeting rule, or a rule without a channel, the conversation is
            // created on the CHAT channel with an empty rule id.
            val channel = activeTargetingRule?.conversationChannel
                ?: ConversationChannel.CHAT
            val targetingRuleId = activeTargetingRule?.id.orEmpty()
            val exception = QuaviTroSDK.InvalidConversationException("Invalid conversation parameters")

            QuaviTroSDK.ioSdkScope {
                val response = graphQlApi.createConversation(targetingRuleId, channel)
                if (response is ApiResponse.Success) {
                    // startConversationFor runs here on the IO scope, and it builds the room
                    // controller on the connection that was just authenticated.
                    startConversationFor(channel, response.value)
                } else {
                    // The same prebuilt exception is reported for every failed creation, so the
                    // API's own error does not reach the fragments.
                    onConnectionFailed(exception)
                    // The lobby that asked for the conversation is told, as for missing credentials.
                    sendEvent(this, VideoEvent.ConversationCreationError())
                }
            }
        } else {
            // If already had ongoing conversation, we continue and resume
            logMessage(this, Logger.Level.VERBOSE, "onConnectionAuthenticated Conv existing => restarting it")
            restartConversation(false)
        }
    }

    override fun onConnectionFailed(e: Throwable) {
        logMessage(this, Logger.Level.ERROR, "Error during XMPP connection", e)
        // Only the room controller is released. The connection controller is not disconnected
        // here.
        xmppConversationController?.release()
        xmppConversationController = null
        notifyFragments { it.onError(e) }
    }

    override fun onReconnecting() {
        logMessage(this, Logger.Level.VERBOSE, "Trying to reconnect to XMPP")
    }

    override fun onReconnected(connection: XMPPTCPConnection) {
        logMessage(this, Logger.Level.VERBOSE, "Reconnected to XMPP")
        // restartConversation starts its own IO coroutine, so this outer launch only changes which
        // thread starts it.
        QuaviTroSDK.ioSdkScope {
            restartConversation(false)
        }
    }

    override fun onReconnectionFailed(e: Exception) {
        logMessage(this, Logger.Level.ERROR, "Error during XMPP re-connection", e)
        // A SASLErrorException means authentication was refused. The parsed JWT is dropped and the
        // token is read again from preferences for a fresh connection, while any other error is
        // reported as a connection failure.
        when (e) {
            is SASLErrorException -> runBlocking {
                jwt = null
                connectVisitorToXmpp()
            }
            else -> onConnectionFailed(e)
        }
    }

    override fun onConnectionClosed(e: Exception?) {
        // The ": reason" suffix is added only when the exception has a message. A null exception
        // is a normal close and reaches no fragment.
        logMessage(this, Logger.Level.VERBOSE, "XMPP Connection closed ${e?.message?.let { ": $it" }.orEmpty()}")
        xmppConversationController?.release()
        xmppConversationController = null
        e?.let { error -> notifyFragments { it.onError(error) } }
    }

    /**
     * Called when the visitor has joined the conversation room.
     */
    override fun onRoomJoined(roomJid: Jid) {
        logMessage(this, Logger.Level.VERBOSE, "onXmppRoomJoined $roomJid")

        // Buffered messages are sent in the order they were queued, and the list is emptied after
        // the loop.
        for (pendingMessage in pendingMessages) {
            sendXmppMessage(pendingMessage)
        }
        pendingMessages.clear()

        // A conversation on the VIDEO channel starts its video flow as soon as the room is joined,
        // with no correlation id.
        ongoingConversation?.let { conversation ->
            if (conversation.conversationChannel == ConversationChannel.VIDEO) {
                startVideoFlow(conversation.conversationId, null)
            }
        }
    }

    /**
     * Called when the visitor has left the conversation room.
     */
    override fun onRoomLeft(roomJid: Jid) {
        logMessage(this, Logger.Level.VERBOSE, "onXmppRoomLeft $roomJid")
        // Leaving the room keeps the displayed messages, unlike onError, which removes them.
        clearConversation(false)
    }

    /**
     * Called when an error happens.
     */
    override fun onError(throwable: Throwable) {
        logMessage(this, Logger.Level.VERBOSE, "onXmppError ${throwable.message}")
        // A room error removes messages, the connection and the ongoing conversation before the
        // fragments see the error.
        clearConversation(true)
        notifyFragments { it.onError(throwable) }
    }

    /**
     * Called when no operator could be routed, a local message is shown to the visitor.
     */
    override fun onRoutingOperatorNotFound() {
        // The local message appears through the UI scope, and the unrouted conversation is
        // tracked.
        addLocalMessage(LocalMessageProvider.operatorNotFound)
        track(TrackedEvent.Chatbox.ConvNotRouted)
    }

    /**
     * Called when the operator message is received.
     */
    override fun onMessageReceived(message: SdkMessage) {
        logMessage(this, Logger.Level.VERBOSE, "onXmppMessageReceived")
        // A stored message with the same id is this visitor's own message coming back from the
        // room. It is marked RECEIVED instead of being added twice.
        val existingMessage = conversation.findMessageById(message.messageId)
        if (existingMessage != null) {
            existingMessage.state = MessageState.RECEIVED
            notifyFragments { it.onMessageUpdated(existingMessage) }
        } else {
            // An operator message replaces any typing indicator, and the fragments redraw before
            // the new message is added.
            if (message.sender is MessageSender.Operator) {
                conversation.removeTypingIndicators()
                notifyFragments { it.onMessagesUpdated() }
            }
            conversation.addMessage(message)
            notifyFragments { it.onMessageAdded(message) }

            // Listeners get text content as it is, nothing for system-like kinds, and a generic
            // label for anything else. For example, Text "Hi" gives "Hi", a Snooze gives nothing,
            // and an image attachment gives "Rich content message".
            val contentToNotify = when (val kind = message.kind) {
                is MessageKind.Text -> kind.content
                is MessageKind.System,
                is MessageKind.LoadPastConversation,
                is MessageKind.TypingIndicator,
                is MessageKind.Transfer,
                is MessageKind.Snooze,
                is MessageKind.Translated -> null
                else -> "Rich content message"
            }
            contentToNotify?.let { content ->
                QuaviTroSDK.uiSdkScope {
                    listeners.forEach { it.onNewMessageReceived(content) }
                }
            }
            // The floating button refreshes only for new messages, not for echoes of stored ones.
            floatingButtonController?.updateChatButton()
        }
    }

    /**
     * Called when operator started to type in xmpp session
     */
    override fun onChatStateChanged(chatState: ChatState) {
        logMessage(this, Logger.Level.VERBOSE, "onXmppChatStateUpdated ${chatState.name}")
        // composing adds an indicator only when none is shown, and every other case removes
        // indicators. For example, a second composing while an indicator is shown takes the else
        // branch and removes it.
        val existsTypingIndicator = conversation.containsMessageOfType(SdkMessage.Operator.TypingIndicator::class.java)
        if (chatState == ChatState.composing && !existsTypingIndicator) {
            conversation.addMessage(SdkMessage.Operator.TypingIndicator())
        } else {
            conversation.removeTypingIndicators()
        }
        notifyFragments { it.onMessagesUpdated() }
    }

    /**
     * Called when operator is closing the session.
     */
    override fun onConversationClosed(disableSurvey: Boolean) {
        logMessage(this, Logger.Level.VERBOSE, "onXmppConversationClosed disableSurvey:$disableSurvey")

        // Only handled while authenticated. The conversation id is handed over before clearing
        // because clearConversation sets ongoingConversation to null. Messages stay visible, and
        // the intro may then start, subject to disableSurvey.
        if (xmppConnectionController.isAuthenticated) {
            satisfactionController.setConversationId(ongoingConversation?.conversationId)
            clearConversation(false)
            satisfactionController.startIntroIfEnabled(disableSurvey)
        }
    }

    /**
     * Called when we receive the escalation started event.
     */
    override fun onEscalationStarted(correlationId: String) {
        logMessage(this, Logger.Level.VERBOSE, "onEscalationStarted")
        // The local invitation message carries the correlation id, which handleEscalationAnswer
        // uses later to find the invitation and count earlier answers.
        addLocalMessage(LocalMessageProvider.getInvitationEnabled(correlationId))
        notifyFragments { it.onEscalationStarted(correlationId) }
    }

    /**
     * Called when the visitor's acceptance of an escalation comes back from the room.
     */
    override fun onEscalationAccepted(correlationId: String) {
        // The event goes out on the event bus, and this controller's own subscription turns it
        // into startVideoFlow with the same correlation id.
        sendEvent(this, EscalationAcceptedEvent(correlationId))
    }

    /**
     * Called when we receive the escalation ended event.
     */
    override fun onEscalationEnded(correlationId: String) {
        logMessage(this, Logger.Level.VERBOSE, "onEscalationEnded")
        // The correlation id is used as the call id of the ended call.
        sendEvent(this, VideoEvent.CallEnded(correlationId))
    }

    /**
     * Send Message instance to XMPP room
     */
    internal fun sendXmppMessage(message: SdkMessage) {
        logMessage(this, Logger.Level.VERBOSE, "sendXmppMessage ${message.textContent()}")
        // The stored instance is the one sent and updated. A message that is not in the
        // conversation is only logged.
        conversation.findMessageById(message.messageId)
            ?.let { storedMessage ->
                if (ongoingConversation != null && xmppConnectionController.isAuthenticated) {
                    // Only the first attachment of the message's kind is considered. If it yields
                    // a file extension, the file is sent; otherwise the text content is sent. When
                    // the room controller is null, neither send happens.
                    val fileExtension = storedMessage.kind
                        .toAttachments()
                        .map { it.toFileExtension() }
                        .firstOrNull()

                    fileExtension?.let { xmppConversationController?.sendFile(storedMessage.messageId, it) }
                        ?: xmppConversationController?.sendText(storedMessage.messageId, storedMessage.textContent())

                    // Fragments are told after the send call, even when the room controller was
                    // null.
                    notifyFragments { it.onMessageUpdated(storedMessage) }
                } else {
                    logMessage(this, Logger.Level.VERBOSE, "Not connected / no conv yet, buffering message while connecting")
                    // The sent date is stamped when the message is buffered, not when it leaves.
                    storedMessage.sentDate = Date()
                    pendingMessages.add(storedMessage)
                    // Each buffered message starts another connection attempt, so buffering three
                    // messages calls connectVisitorToXmpp three times.
                    connectVisitorToXmpp()
                }
            } ?: logMessage(
                this,
                Logger.Level.WARNING,
                "sendXmppMessage: can't find message in conversation."
            )
    }

    fun setOngoingConversation(value: OngoingConversation?) {
        // Compares with equals. Listeners are told on the UI scope only when the value actually
        // changed, so setting null twice notifies once.
        val hasChanged = ongoingConversation != value
        ongoingConversation = value
        if (hasChanged) {
            QuaviTroSDK.uiSdkScope {
                listeners.forEach { it.onOngoingConversationUpdated(value) }
            }
        }
    }

    fun setGdprOption(value: GDPROption) {
        gdprOption = value
        // A GDPR setting change can show or hide the compose bar, so every fragment receives the
        // consent and satisfaction readiness flags again.
        notifyFragments { callback ->
            callback.onVisibilityChanged(
                isGdprConsentSatisfied(),
                isSatisfactionFlowActive()
            )
        }
    }

    fun setEnvironment(value: Environment) {
        environment = value
        logMessage(this, Logger.Level.VERBOSE, "Resetting XMPP controller")
        xmppConversationController?.release()
        xmppConversationController = null
        // The replacement controller is created only inside disconnect's callback, so the old one
        // stays in use until then. It reads the environment through getEnvironment, which already
        // returns the new value.
        xmppConnectionController.disconnect {
            xmppConnectionController = XmppConnectionController(this, getEnvironment())
        }
    }

    internal fun notifyFragments(function: (kotlin.Function1<ChatboxFragmentCallback, kotlin.Unit>)) {
        // The callback list is read when the UI coroutine runs, so callbacks added or cleared in
        // between are taken into account.
        QuaviTroSDK.uiSdkScope {
            getFragmentCallbacks().forEach {
                function(it)
            }
        }
    }

    internal fun startConversationFor(channel: ConversationChannel, conversationId: String) {
        logMessage(this, Logger.Level.VERBOSE, "startConversation $channel $conversationId")
        // The ongoing conversation is set before the room exists, so listeners hear of it even
        // when the start then fails.
        setOngoingConversation(
            OngoingConversation(
                channel,
                conversationId
            )
        )

        // A room controller needs both a live connection and a parsed JWT. If either is missing,
        // fragments get onConversationStartFailed while the ongoing conversation stays set.
        // ConvStarted is tracked in every case.
        xmppConnectionController.connection
            ?.let { connection ->
                jwt?.let { jwt1 ->
                    xmppConversationController = XmppConversationController(
                        connection,
                        environment,
                        jwt1,
                        conversationId,
                        this
                    )
                } ?: notifyFragments { it.onConversationStartFailed() }
            } ?: notifyFragments { it.onConversationStartFailed() }

        track(TrackedEvent.Chatbox.ConvStarted)
    }

    internal fun startVideoFlow(conversationId: String, correlationId: String?) {
        logMessage(this, Logger.Level.VERBOSE, "startVideoFlow")
        QuaviTroSDK.ioSdkScope {
            // A null correlation id, as on the room-joined path, is sent as an empty string.
            val response = graphQlApi.getVideoConversationCredentials(conversationId, correlationId.orEmpty())
            if (response is ApiResponse.Success) {
                // On success the call is started with the credentials, and the room may be told
                // the call was picked up.
                notifyPickUp(response.value)
            } else {
                // Without credentials the call is hung up with no correlation id, which sends the
                // plain video hung-up extension, and the lobby waiting for the call is told.
                notifyHungUp(null, null)
                sendEvent(this, VideoEvent.ConversationCreationError())
            }
        }
    }

    /**
     * Tell the video call and the XMPP room that the video call has been picked up
     */
    internal fun notifyPickUp(credentials: VideoCredentials) {
        logMessage(this, Logger.Level.VERBOSE, "notifyPickUp")
        // The video side always gets the credentials. The room gets the picked-up extension only
        // when extraToken is null or blank.
        sendEvent(this, VideoEvent.ConversationCreated(credentials))
        if (credentials.extraToken.isNullOrBlank()) {
            xmppConversationController?.sendEmptyMessageWithExtensions(
                listOf(PickedUpEventExtension(ConversationChannel.VIDEO))
            )
        }
    }

    /**
     * Tell the XMPP room that the video call or the escalation has ended
     */
    internal fun notifyHungUp(correlationId: String?, reason: String?) {
        logMessage(this, Logger.Level.VERBOSE, "notifyHungUp")
        // With a correlation id, an escalation-ended extension with the reason is sent, provided
        // the provider returns an ended message. That message is shown locally only for
        // "declined". For example, ("abc", "declined") shows the message and sends the extension,
        // while (null, anything) sends only the plain hung-up extension.
        if (!correlationId.isNullOrBlank()) {
            LocalMessageProvider.getInvitationEnded(correlationId)?.let { endedMessage ->
                if (reason == "declined") {
                    addLocalMessage(endedMessage, 0L)
                }
                xmppConversationController?.sendEmptyMessageWithExtensions(
                    listOf(
                        EscalationEndedEventExtension(
                            MessageAttachment.Escalation.EscalationType.VIDEO,
                            correlationId,
                            reason!!
                        )
                    )
                )
            }
        } else {
            xmppConversationController?.sendEmptyMessageWithExtensions(
                listOf(HungUpEventExtension(ConversationChannel.VIDEO))
            )
        }
    }

    internal fun sendAttachmentMessage(context: Context, uploadFile: UploadFile) {
        logMessage(this, Logger.Level.VERBOSE, "sendAttachmentMessage")
        val mimeType = uploadFile.mimeType
        // Only types containing "image/" or "pdf" are accepted. Anything else, such as
        // "video/mp4", returns with no message and no notice.
        if (!mimeType.contains("image/") && !mimeType.contains("pdf")) {
            return
        }

        // When no file path can be resolved, resizing is skipped but the upload still goes ahead.
        val realFilePath = getRealPathFromUri(context, uploadFile.uri)
        if (realFilePath != null) {
            val file = File(realFilePath)
            val isPDF = !mimeType.isEmpty() && mimeType.contains("pdf")
            val isGIF = !mimeType.isEmpty() && mimeType.contains("gif")
            // Images other than GIF are re-encoded as JPEG at quality 60 over the file at the
            // resolved path. GIFs and PDFs are left untouched.
            val shouldResizeBitmap = !isGIF && !isPDF && mimeType.contains("image/")
            if (shouldResizeBitmap) {
                try {
                    val newBit = loadOrientedBitmap(context, uploadFile.uri)
                    FileOutputStream(file).apply {
                        newBit?.compress(Bitmap.CompressFormat.JPEG, 60, this)
                        close()
                    }
                } catch (e: IOException) {
                    Logger.log(
                        level = Logger.Level.WARNING,
                        tag = "FileUtils",
                        message = "Caught IOException while resizing bitmap",
                        error = e
                    )
                }
            }
        }
        // The size limit uses the size reported by uploadFile, not the size after re-encoding. For
        // example, 12,000,000 bytes is rejected, fragments are told, and no message is added.
        if (uploadFile.size > 10_000_000) {
            logMessage(this, Logger.Level.VERBOSE, "File size is over limit (10Mo).", null)
            notifyFragments { it.onFileSizeLimitExceeded() }
            return
        }
        // A PDF becomes a File attachment and anything else becomes an Image attachment. Both keep
        // the original content URI as a string.
        val attachment = if (mimeType.contains("pdf")) {
            MessageAttachment.File(uploadFile.fileName, mimeType, uploadFile.uri.toString())
        } else {
            MessageAttachment.Image(uploadFile.fileName, mimeType, uploadFile.uri.toString())
        }
        val messageToSend = SdkMessage.Visitor.Attachment(attachment)
        // The message is stored before uploading because uploadAttachment finds it by id.
        conversation.addMessage(messageToSend)
        // The bytes are read again through the content resolver, after any re-encoding. A stream
        // that cannot be opened gives null.
        val imageBytes = context.contentResolver.openInputStream(uploadFile.uri)?.buffered()?.use { it.readBytes() }
        uploadAttachment(imageBytes, messageToSend)
    }

    private fun uploadAttachment(fileBytes: ByteArray?, message: SdkMessage) {
        logMessage(this, Logger.Level.VERBOSE, "uploadAttachment")
        conversation.findMessageById(message.messageId)
            ?.let { updatedMessage ->
                val attachmentFromMessage = updatedMessage.kind.toAttachments().first()
                QuaviTroSDK.ioSdkScope {
                    // The upload task runs on the IO scope with this controller. Missing bytes
                    // become an empty array.
                    AttachmentUploadTask(this@ConversationControllerImpl, attachmentFromMessage, fileBytes ?: ByteArray(0), updatedMessage)()
                }
            } ?: logMessage(
                this,
                Logger.Level.WARNING,
                "uploadAttachment: can't find message in conversation."
            )
    }

    private fun addLocalMessage(message: SdkMessage?, delayMs: Long = 0L) {
        logMessage(this, Logger.Level.VERBOSE, "addLocalMessage ${message?.javaClass?.simpleName} ${message?.messageId}")
        QuaviTroSDK.uiSdkScope {
            // The caller returns at once because the wait happens on the UI scope. A delayed
            // message can therefore land after later ones, as consentKO does with its 2,000 ms.
            delay(delayMs)
            // A null message adds nothing, but fragments are still asked to redraw.
            message?.let { conversation.addMessage(it) }
            notifyFragments { it.onMessagesUpdated() }
        }
    }

    fun setChatboxController(value: ChatboxControllerImpl) {
        chatboxController = value
    }

    fun setFloatingButtonController(value: DefaultFloatingButtonControllerImpl) {
        floatingButtonController = value
    }

    fun setTargetingController(value: TargetingControllerImpl) {
        targetingController = value
    }

    fun setFileUploadAllowed(value: Boolean) {
        fileUploadAllowed = value
    }

    fun retryMessage(message: Message) {
        logMessage(this, Logger.Level.VERBOSE, "Retrying to send message.")
        conversation.findMessageById(message.id)
            ?.also {
                // The state is switched to SENDING and drawn before the new attempt, so the
                // failure marker disappears at once.
                it.state = MessageState.SENDING
                notifyFragments { callback -> callback.onMessageUpdated(it) }
                // An unsent attachment is uploaded again from the bytes it kept. Every other
                // message goes back through sendXmppMessage, which may buffer it.
                if (it is SdkMessage.Visitor.UnsentAttachment) {
                    uploadAttachment(it.payload, it)
                } else {
                    sendXmppMessage(it)
                }
            } ?: logMessage(
            this,
            Logger.Level.WARNING,
            "retryMessage: can't find message in conversation."
        )
    }

    internal fun uploadAttachmentFailed(attachment: SdkMessage.Visitor.UnsentAttachment) {
        logMessage(this, Logger.Level.VERBOSE, "uploadAttachmentFailed")
        conversation.findMessageById(attachment.messageId)
            ?.also { stored ->
                // The unsent copy keeps the bytes: it takes the message's place, for a retry.
                conversation.reset(conversation.getMessages().map { if (it === stored) attachment else it })
                // The state is set on the copy that now sits in the conversation, because the
                // identity comparison in the swap replaced only the stored instance.
                attachment.state = MessageState.FAILURE
                notifyFragments { callback -> callback.onMessageUpdated(attachment) }
            } ?: logMessage(
            this,
            Logger.Level.WARNING,
            "uploadAttachmentFailed: can't find message in conversation."
        )
    }

    /**
     * Try to fetch previous conversation and:
     * - discover if this visitor is "new" (no previous messages) and add automatic message if so
     * - add all messages to dataSet
     */
    suspend fun resetConversationFromHistory(targetingMatched: Boolean, useTemporaryConnection: Boolean) {
        logMessage(this, Logger.Level.VERBOSE, "resetConversationFromHistory")
        // The satisfaction step is reset and consent is loaded first, so the readiness and consent
        // checks below read fresh values.
        satisfactionController.setFlowStep(SatisfactionFlowStep.UNDEFINED)
        ensureGdprConsent()

        notifyFragments { it.onMessagesUpdated() }

        // One request returns both the visitor's past conversation and any proactive conversation,
        // keyed by type. A failed response makes both null.
        val response = graphQlApi.retrieveVisitorMessages(targetingRuleId = targetingController?.activeTargetingRule()?.id, after = null)
        val pastConversation = if (response is ApiResponse.Success) response.value["VISITOR_CONVERSATION"] else null
        val proactiveVisitorConversation = if (response is ApiResponse.Success) response.value["PROACTIVE_CONVERSATION"] else null

        val conversationMessages: List<SdkMessage> = proactiveVisitorConversation?.messages ?: emptyList()

        // The pagination cursor comes only from the visitor conversation. When it is absent, the
        // cursor becomes null.
        paginationInfo = pastConversation?.paginationInfo

        // A temporary connection with no proactive messages shows a disabled invitation with an
        // empty correlation id.
        if (useTemporaryConnection && conversationMessages.isEmpty()) {
            addLocalMessage(LocalMessageProvider.getInvitationDisabled(correlationId = ""), 0L)
        }
        // When consent is missing or the satisfaction flow is not ready for input, only the GDPR
        // question is shown instead of the history. For example, with GDPR enabled and no consent,
        // the list is just the question, provided the provider returns one.
        val localMessages: List<SdkMessage>? = if (isGdprConsentSatisfied().not() || !satisfactionController.isReadyForInput()) {
            listOfNotNull(LocalMessageProvider.gdprQuestion)
        } else {
            pastConversation?.messages
        }
        // With nothing to show, the automatic message is added only for a matched targeting rule
        // on a normal connection, and the method stops.
        if (conversationMessages.isEmpty() && localMessages.isNullOrEmpty()) {
            if (!useTemporaryConnection && targetingMatched) {
                addAutomaticMessage()
            }
            notifyFragments { it.onMessagesUpdated() }
            return
        }
        // A null list here means the visitor conversation or its messages were missing while
        // proactive messages exist. That path clears everything, but the proactive scenario below
        // can still run.
        if (localMessages != null) {
            // Since the empty-and-empty case has already returned, this is true exactly when
            // localMessages is not empty. For example, proactive messages with an empty history
            // skip this block.
            if (conversationMessages.isEmpty() || localMessages.isNotEmpty()) {
                conversation.addAll(localMessages)
                // Displaying the GDPR question is tracked only when it is actually in the added
                // list.
                if (localMessages.contains<SdkMessage?>(LocalMessageProvider.gdprQuestion)) {
                    track(TrackedEvent.Chatbox.GdprDisplayed)
                }
                // The automatic message is added here only with no ongoing conversation, consent
                // satisfied, satisfaction ready, a matched rule and no proactive messages.
                if (ongoingConversation == null) {
                    if (isGdprConsentSatisfied() &&
                        isSatisfactionFlowActive() &&
                        targetingMatched &&
                        conversationMessages.isEmpty()
                    ) {
                        addAutomaticMessage()
                    }
                }
                notifyFragments { it.onMessagesUpdated() }
            }
        } else {
            logMessage(
                this,
                Logger.Level.ERROR,
                "An error occurred while retrieving the conversation"
            )
            clearConversation(true)
            notifyFragments { it.onMessagesUpdated() }
        }

        // Proactive messages are shown after the history, and only once consent and satisfaction
        // readiness both hold.
        if (isGdprConsentSatisfied() &&
            isSatisfactionFlowActive() &&
            conversationMessages.isNotEmpty()
        ) {
            runProactiveScenario(conversationMessages)
        }
    }

    /**
     * Ensure operator GDPR consent is loaded
     */
    private suspend fun ensureGdprConsent() {
        // Returns early when GDPR is not enabled or consent is already stored as true. Otherwise
        // it asks the API, and a failed request stores false.
        val isGdprEnabled = gdprOption is GDPROption.Enabled
        val consentGiven = PreferencesAccessor.getItem(PreferenceItem.GDPR_CONSENT, false) as Boolean
        if (!isGdprEnabled || consentGiven) {
            return
        }
        val response = graphQlApi.getGDPRConsent()
        val consentAccepted = if (response is ApiResponse.Success) response.value else false
        PreferencesAccessor.setItem(
            PreferenceItem.GDPR_CONSENT,
            consentAccepted
        )
        // The compose bar follows the consent read.
        notifyFragments(VisibilityChangedNotifier(this))
    }

    /**
     * Add the proactive messages to the conversation, one by one with a typing indicator between them,
     * or all at once when a proactive scenario is already displayed
     */
    private suspend fun runProactiveScenario(messages: List<SdkMessage>) {
        logMessage(this, Logger.Level.VERBOSE, "runProactiveScenario")
        // If the last displayed message is from the proactive bot or is a typing indicator, a
        // scenario is already shown. In that case the old bot messages are replaced by the new
        // ones all at once.
        val lastMessage = conversation.lastDisplayedMessage
        if (lastMessage?.sender is MessageSender.ProactiveBot || lastMessage is SdkMessage.Operator.TypingIndicator) {
            conversation.removeProactiveBotMessages()
            messages.forEach { message ->
                message.sentDate = Date()
                // Each message is restamped with the current time and rewrapped as a ProactiveBot
                // sender that keeps its original sender id.
                message.sender = MessageSender.ProactiveBot(message.sender.id)
                conversation.addMessage(message)
                notifyFragments { it.onMessagesUpdated() }
            }
            return
        }
        // Messages are revealed one by one with a typing indicator between them. For example,
        // three messages show m1, an indicator and a 1.5 s wait, then m2, another indicator and
        // wait, then m3, for 3 s in total.
        messages.forEachIndexed { index, message ->
            conversation.removeTypingIndicators()
            message.sentDate = Date()
            message.sender = MessageSender.ProactiveBot(message.sender.id)
            conversation.addMessage(message)
            if (index + 1 < messages.size) {
                conversation.addMessage(SdkMessage.Operator.TypingIndicator())
                notifyFragments { it.onMessagesUpdated() }
                delay(1500L)
            } else {
                notifyFragments { it.onMessagesUpdated() }
            }
        }
    }

    /**
     * Retrieve the next page of past messages and store the cursor for the following one
     */
    suspend fun retrievePastMessages() {
        logMessage(this, Logger.Level.VERBOSE, "retrievePastMessages")
        // Passes the stored cursor. A null cursor requests the same first page that
        // resetConversationFromHistory loads.
        val response = graphQlApi.retrieveVisitorMessages(
            targetingRuleId = targetingController?.activeTargetingRule()?.id,
            after = paginationInfo?.cursor
        )
        val pastConversation = if (response is ApiResponse.Success) response.value["VISITOR_CONVERSATION"] else null
        // A failed or empty response clears the cursor, so the next call starts from the first
        // page again.
        paginationInfo = pastConversation?.paginationInfo
        pastConversation?.messages?.let {
            conversation.addAll(it)
        }
    }

    // RESPONSE TO QUESTION

    /**
     * Show the GDPR answer and send the decision
     */
    fun handleGdprAnswer(answer: String, isDecisionPositive: Boolean) {
        logMessage(this, Logger.Level.VERBOSE, "handleGDPRAnswer")
        // The visitor's choice is shown locally as a received text and is not sent to the room.
        addLocalMessage(SdkMessage.Visitor.Text(answer, MessageState.RECEIVED), 0L)
        if (!isDecisionPositive) {
            logMessage(this, Logger.Level.VERBOSE, "handleGDPRAnswer: GDPR refused")
            // A refusal adds the consent-refused message after 2,000 ms.
            addLocalMessage(LocalMessageProvider.consentKO, 2_000)
        }
        QuaviTroSDK.ioSdkScope {
            // The decision is stored locally whatever the API response, and the compose bar
            // follows the stored value.
            graphQlApi.sendGDPRConsent(isDecisionPositive)
            PreferencesAccessor.setItem(PreferenceItem.GDPR_CONSENT, isDecisionPositive)
            // The compose bar shows once consent is given.
            notifyFragments { it.onVisibilityChanged(isGdprConsentSatisfied(), isSatisfactionFlowActive()) }
        }
    }

    /**
     * Send video escalation answer and start the video call
     */
    fun handleEscalationAnswer(choiceId: String, isDecisionPositive: Boolean) {
        logMessage(this, Logger.Level.VERBOSE, "handleEscalationAnswer")
        // choiceId is the id of the invitation message that was answered. Any other kind of
        // message, or a missing one, is ignored.
        val originalMessage = conversation.findMessageById(choiceId)
        if (originalMessage !is SdkMessage.Operator.Escalation.InvitationEnabled) {
            logMessage(this, Logger.Level.VERBOSE, "handleEscalationAnswer: No original message > skip")
            return
        }
        // Counts the escalation messages that share this correlation id. For example, only the
        // invitation gives 1 and the answer proceeds, while an invitation plus an Accepted or
        // Ended message gives 2 and the answer is skipped.
        val correlationId = originalMessage.correlationId
        // If we already answered, return
        if (conversation.getMessages().mapNotNull { msg ->
                when (msg) {
                    is SdkMessage.Operator.Escalation.InvitationEnabled -> msg.correlationId
                    is SdkMessage.Operator.Escalation.InvitationDisabled -> msg.correlationId
                    is SdkMessage.Operator.Escalation.InvitationAccepted -> msg.correlationId
                    is SdkMessage.Operator.Escalation.InvitationEnded -> msg.correlationId
                    else -> null
                }
            }
                .count { msg ->
                    msg == correlationId
                } > 1
        ) {
            logMessage(this, Logger.Level.VERBOSE, "handleEscalationAnswer: Already answered > skip")
            return
        }
        if (isDecisionPositive) {
            // Returns without changes when the provider has no accepted message.
            val messageToSend = LocalMessageProvider.getInvitationAccepted(correlationId)
                ?: return

            // The accepted message is added locally even when offline. The room is told only while
            // connected with an ongoing conversation, and its echo leads to onEscalationAccepted.
            conversation.addMessage(messageToSend)
            if (ongoingConversation != null && xmppConnectionController.isAuthenticated) {
                xmppConversationController?.sendEmptyMessageWithExtensions(
                    listOf(
                        EscalationAcceptedEventExtension(
                            MessageAttachment.Escalation.EscalationType.VIDEO,
                            correlationId
                        )
                    )
                )
            }
        } else {
            // A refusal goes out on the event bus, where the declined-escalation handler set up at
            // construction collects it.
            sendEvent(this, VideoEvent.EscalationDeclined(correlationId))
        }
    }

    // SATISFACTION

    override fun onFlowStepChanged(step: SatisfactionFlowStep) {
        logMessage(this, Logger.Level.VERBOSE, "onSatisfactionFlowUpdated to ${step.name}")
        // Switches on the satisfaction controller's current step, not on the step parameter. Each
        // question is added only when the last displayed message is not already of that kind, so
        // entering the same step again does not duplicate it.
        when (satisfactionController.getFlowStep()) {
            SatisfactionFlowStep.INTRO -> {
                if (conversation.lastDisplayedMessage !is SdkMessage.Operator.Satisfaction.Intro) {
                    addLocalMessage(LocalMessageProvider.npsIntro, 0L)
                }
                // The intro moves on to CSAT straight away without waiting for input.
                satisfactionController.setFlowStep(SatisfactionFlowStep.CSAT)
            }
            SatisfactionFlowStep.CSAT -> {
                if (conversation.lastDisplayedMessage !is SdkMessage.Operator.Satisfaction.CSAT) {
                    addLocalMessage(LocalMessageProvider.csatQuestion, 0L)
                }
            }
            SatisfactionFlowStep.NPS -> {
                if (conversation.lastDisplayedMessage !is SdkMessage.Operator.Satisfaction.NPS) {
                    addLocalMessage(LocalMessageProvider.npsQuestion, 0L)
                }
            }
            SatisfactionFlowStep.COMMENT -> {
                if (conversation.lastDisplayedMessage !is SdkMessage.Operator.Satisfaction.NPS) {
                    addLocalMessage(LocalMessageProvider.commentQuestion, 0L)
                }
            }
            SatisfactionFlowStep.OUTRO -> {
                if (conversation.lastDisplayedMessage !is SdkMessage.Operator.Satisfaction.Outro) {
                    addLocalMessage(LocalMessageProvider.npsOutro, 0L)
                }
                // Close the chatbox a few seconds after the outro message
                QuaviTroSDK.uiSdkScope {
                    // The flow resets and the chatbox closes 5,000 ms after the outro, on the UI
                    // scope.
                    delay(5000L)
                    satisfactionController.setFlowStep(SatisfactionFlowStep.UNDEFINED)
                    sendEvent(this, ChatboxActivity.DismissChatboxEvent())
                }
            }
            else -> {}
        }
        // After every step change, fragments get the consent and readiness flags so the compose
        // bar can follow the flow.
        notifyFragments { callback ->
            callback.onVisibilityChanged(
                isGdprConsentSatisfied(),
                isSatisfactionFlowActive()
            )
        }
    }

    override fun onFlowStepResult(
        step: SatisfactionFlowStep,
        message: String,
        e: QuaviTroSDK.RestApiException?
    ) {
        logMessage(this, Logger.Level.VERBOSE, "onSatisfactionStepSubmitted ${step.name} $message")
        // An API error is passed to the fragments and the step stays the same, so the same
        // question remains.
        if (e != null) {
            notifyFragments { it.onError(e) }
        } else {
            // On success the visitor's answer is echoed locally, and the step advances from CSAT
            // to NPS, then to COMMENT, then to OUTRO. Any other step is logged and resets to
            // UNDEFINED.
            addLocalMessage(SdkMessage.Visitor.Text(message, MessageState.RECEIVED), 0L)
            val nextStep = when (step) {
                SatisfactionFlowStep.CSAT -> SatisfactionFlowStep.NPS
                SatisfactionFlowStep.NPS -> SatisfactionFlowStep.COMMENT
                SatisfactionFlowStep.COMMENT -> SatisfactionFlowStep.OUTRO
                else -> {
                    logMessage(this, Logger.Level.ERROR, "onSatisfactionStepSubmitted WRONG STEP ${step.name}")
                    SatisfactionFlowStep.UNDEFINED
                }
            }
            satisfactionController.setFlowStep(nextStep)
        }
    }

    // chatbox fragments

    internal fun getConversation(): Conversation = conversation

    /**
     * setEnvironment's disconnect callback calls this, so the rebuilt connection controller uses
     * the environment assigned just before.
     */
    internal fun getEnvironment(): Environment = environment

    internal fun getFragmentCallbacks(): ArrayList<ChatboxFragmentCallback> = fragmentCallbacks

    internal fun isFileUploadAllowed(): Boolean = fileUploadAllowed

    /**
     * Consent counts as satisfied when GDPR is not enabled, or when the stored consent flag is
     * true. The flag defaults to false.
     */
    internal fun isGdprConsentSatisfied(): Boolean = gdprOption !is GDPROption.Enabled || PreferencesAccessor.getItem(
        PreferenceItem.GDPR_CONSENT,
        false
    ) as Boolean

    internal fun getGdprOption(): GDPROption = gdprOption

    internal fun isSatisfactionFlowActive(): Boolean = satisfactionController.isReadyForInput()

    // other

    internal fun getOngoingConversation(): OngoingConversation? = ongoingConversation

    internal fun sendChatState(chatState: ChatState) {
        // Chat states go out only while connected with an ongoing conversation. Unlike messages,
        // they are dropped otherwise and are not buffered.
        if (ongoingConversation != null && xmppConnectionController.isAuthenticated) {
            logMessage(this, Logger.Level.VERBOSE, "sendChatState")
            xmppConversationController?.sendEmptyMessageWithExtensions(
                listOf(ChatStateExtension(chatState))
            )
        }
    }

    internal fun getPaginationInfo(): PaginationInfo? {
        return paginationInfo
    }
}
