/*
 * Represents an automatic-message event that carries a participant jid and a body. toMessageKind
 * turns the body into a system message, and toXML writes a sent-as block holding a participant
 * element, followed by a body element.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class AutomaticMessageEventExtension(
    private val participantJid: String = "",
    private val body: String = ""
) : EventExtension() {

    override fun getNamespace(): String = "http://quavitro.com/protocol/events#automatic_message_sent"

    fun toMessageKind() =
        MessageKind.System(body)

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        xml.rightAngleBracket()

        // The participant element declares its own namespace rather than inheriting the event's.
        xml.openElement("sent-as")
        xml.halfOpenElement("participant")
            .xmlnsAttribute("http://quavitro.com/protocol/participant")
            .optAttribute("jid", participantJid)
            .closeEmptyElement()
        xml.closeElement("sent-as")

        xml.openElement("body")
        xml.text(body)
        xml.closeElement("body")

        xml.closeElement(this)
        return xml
    }
}
