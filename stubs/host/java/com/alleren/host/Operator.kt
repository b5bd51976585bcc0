// The operator side of the conversation SDK's chat, for the tests and the example: an advisor's
// Smack connection to the XMPP server (Prosody), in the conversation's room as "operator", that
// sends text, chat states and the vendor's event stanzas (built with the SDK's own extension
// classes) and keeps what the room delivers to it. The example reaches the advisor last made (the call
// {"start": "com.alleren.host.Operator"}) through its static calls: joins, says, types, sendsCard,
// sendsQuickReplies, routingFails and closes.
package com.alleren.host

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ActionsExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ChoicesExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ConversationClosedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.LinkActionExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.QuickRepliesExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.QuickRepliesSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.SelectActionExtension
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.MessageBuilder
import org.jivesoftware.smack.packet.StanzaBuilder
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smack.xml.SmackXmlParser
import org.jivesoftware.smack.xml.xpp3.Xpp3XmlPullParserFactory
import org.jivesoftware.smackx.chatstates.ChatState
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart
import java.net.InetAddress

class Operator(name: String = "operator") : AutoCloseable {
    private val connection: XMPPTCPConnection

    private val received = mutableListOf<Message>()

    private var room: MultiUserChat? = null

    init {
        Prosody.start()
        Prosody.register(name, "secret")
        SmackXmlParser.setXmlPullParserFactory(Xpp3XmlPullParserFactory())
        connection = XMPPTCPConnection(
            XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(Prosody.DOMAIN)
                .setHostAddress(InetAddress.getByName("127.0.0.1"))
                .setPort(Prosody.PORT)
                .setUsernameAndPassword(name, "secret")
                .build()
        )
        connection.connect().login()
        advisor = this
    }

    /** Joins the conversation's room. */
    fun join(conversationId: String) {
        room = MultiUserChatManager.getInstanceFor(connection)
            .getMultiUserChat(JidCreate.entityBareFrom("$conversationId@${Prosody.CONFERENCE}"))
            .also { room ->
                room.addMessageListener { synchronized(received) { received += it } }
                room.join(Resourcepart.from("operator"))
            }
    }

    /** The messages the room delivered, in order. */
    fun messages() = synchronized(received) { received.toList() }

    /** The texts of the messages the room delivered. */
    fun texts() = messages().mapNotNull { it.body }

    fun say(text: String) = send { setBody(text) }

    fun typing(state: ChatState = ChatState.composing) = send { addExtension(ChatStateExtension(state)) }

    /** A message carrying these extensions, without a body. */
    fun send(vararg extensions: ExtensionElement) = send { extensions.forEach { addExtension(it) } }

    private fun send(build: MessageBuilder.() -> Unit) {
        val room = checkNotNull(room) { "join a room first" }
        room.sendMessage(StanzaBuilder.buildMessage().ofType(Message.Type.groupchat).to(room.room).apply(build))
    }

    /** A direct message to a user of the server, e.g. the visitor's routing notice. */
    fun tell(jid: String, text: String) =
        connection.sendStanza(StanzaBuilder.buildMessage().ofType(Message.Type.chat).to(JidCreate.from(jid)).setBody(text).build())

    override fun close() = connection.disconnect()

    /** The example's calls, with JSON arguments, on the advisor last made. */
    companion object {
        private var advisor: Operator? = null

        private val current get() = checkNotNull(advisor) { "start com.alleren.host.Operator first" }

        /** Joins the room of the conversation the app holds (what JS reads with getOngoingConversation). */
        @JvmStatic
        fun joins() = current.join(checkNotNull(QuaviTroSDK.conversationController.ongoingConversation()).conversationId)

        @JvmStatic
        fun says(text: String) = current.say(text)

        /** A chat state by name: composing, paused, active, inactive or gone. */
        @JvmStatic
        fun types(state: String) = current.typing(ChatState.valueOf(state))

        /** A card whose actions are select actions (a title) or link actions ({"title", "url"}). */
        @JvmStatic
        fun sendsCard(title: String, text: String, actions: ReadableArray) = current.send(CardSentEventExtension(CardExtension(
            title, text, null, null, null, ActionsExtension(actions.toArrayList().map { action ->
                (action as? ReadableMap)?.let { LinkActionExtension("${it.getString("title")}", "${it.getString("url")}") } ?: SelectActionExtension("$action")
            })
        )))

        @JvmStatic
        fun sendsQuickReplies(message: String, choices: ReadableArray) =
            current.send(QuickRepliesSentEventExtension(QuickRepliesExtension(message, ChoicesExtension(choices.toArrayList().map { "$it" }))))

        /** Tells the visitor (its vuid, e.g. "user-alice" for a simple visitor "alice") that no advisor was found. */
        @JvmStatic
        fun routingFails(vuid: String) = current.tell("$vuid@${Prosody.DOMAIN}", "!routing_operator_not_found")

        @JvmStatic
        fun closes(isSurveyDisabled: Boolean) = current.send(ConversationClosedEventExtension(isSurveyDisabled))
    }
}
