// The operator side of the conversation SDK's chat, for the tests and the example: an advisor's
// Smack connection to the XMPP server (Prosody), in the conversation's room as "operator", that
// sends text, chat states and the vendor's event stanzas (built with the SDK's own extension
// classes) and keeps what the room delivers to it.
package com.alleren.host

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
}
