/*
 * Wraps an optional LinkExtension inside the link-sent event element. It exposes that link both as
 * a Smack embedded extension and as a MessageKind.LinkSent, and serialises it as the event's only
 * child.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class LinkSentEventExtension(
    private val link: LinkExtension?,
) : EventExtension(), EmbeddedPacketExtension {

    /**
     * This is rebuilt on every read and is null when no link was parsed.
     */
    val linkSent: MessageKind.LinkSent?
        get() = link?.toLinkSent()

    override fun getExtensions(): List<ExtensionElement> =
        if (link != null) mutableListOf(link) else mutableListOf()

    override fun getNamespace() = "http://quavitro.com/protocol/events#link_sent"

    /**
     * With a link this writes the opening tag, the link's own XML, and the closing tag; without
     * one it writes only a self-closing event element.
     */
    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)
        if (link != null) {
            xml.rightAngleBracket().append(link)
            xml.closeElement(this) ?: xml.closeEmptyElement()
        } else {
            xml.closeEmptyElement()
        }
        return xml
    }
}
