/*
 * Wraps an optional CardExtension as the child of an event element in the card_sent namespace. The
 * card is exposed both as an embedded extension list and as a MessageKind through the card's own
 * conversion. CardSentEventExtensionProvider builds it from the parsed children.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class CardSentEventExtension(private val card: CardExtension?) : EventExtension(), EmbeddedPacketExtension {

    override fun getExtensions(): List<ExtensionElement> {
        // Returns a one-item list when a card is present and an empty list otherwise, never null.
        return card?.let { mutableListOf(it) } ?: ArrayList()
    }

    fun messageKind(): MessageKind? {
        return card?.toCard()
    }

    override fun getNamespace(): String? {
        return NAMESPACE
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence? {
        return XmlStringBuilder(this, xmlEnvironment).run {
            // With a card, the child's XML goes between the start and end tags. Without one, the
            // element is written self-closed.
            card?.let {
                rightAngleBracket()
                append(it)
                closeElement(this@CardSentEventExtension)
            } ?: closeEmptyElement()
        }
    }

    companion object {
        const val NAMESPACE = "http://quavitro.com/protocol/events#card_sent"
    }
}
