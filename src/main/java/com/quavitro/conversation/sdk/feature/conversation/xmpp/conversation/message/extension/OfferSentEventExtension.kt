/*
 * Wraps an optional OfferExtension inside the offer-sent event element. It exposes the offer as an
 * embedded Smack extension and as a MessageKind.Card, and serialises it as the event's only child.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class OfferSentEventExtension(
    private val offer: OfferExtension?,
) : EventExtension(), EmbeddedPacketExtension {

    /**
     * This is rebuilt on every read through toCard and is null when the event carried no offer.
     */
    val card: MessageKind.Card?
        get() = offer?.toCard()

    /**
     * The result is a new list each time, holding the offer or nothing.
     */
    override fun getExtensions(): List<ExtensionElement> =
        if (offer != null) mutableListOf(offer) else mutableListOf()

    override fun getNamespace() = "http://quavitro.com/protocol/events#offer_sent"

    /**
     * When there is no offer the event is written as a self-closing element; otherwise the offer's
     * XML sits between the opening and closing tags.
     */
    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)
        if (offer != null) {
            xml.rightAngleBracket().append(offer)
            xml.closeElement(this) ?: xml.closeEmptyElement()
        } else {
            xml.closeEmptyElement()
        }
        return xml
    }
}
