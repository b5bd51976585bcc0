/*
 * Wraps at most one ProductOfferExtension in a product-offer-sent event. It serialises the offer
 * as a nested child and hands it to the UI through getMessageKind.
 * ProductOfferSentEventExtensionProvider creates instances from incoming events in this namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class ProductOfferSentEventExtension(
    private val offer: ProductOfferExtension?
) : EventExtension(), EmbeddedPacketExtension {

    override fun getNamespace(): String = "http://quavitro.com/protocol/events#product_offer_sent"

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        val xmlStringBuilder = XmlStringBuilder(this, enclosingNamespace)

        // With an offer, the start tag is closed, the offer's XML is appended and the end tag is
        // written. Without one, the element is written self-closed with no children.
        offer?.run {
            xmlStringBuilder.rightAngleBracket()
            xmlStringBuilder.append(offer)

            val closedElement = xmlStringBuilder.closeElement(this@ProductOfferSentEventExtension)

            if (closedElement != null) {
                return xmlStringBuilder
            }
        }

        xmlStringBuilder.closeEmptyElement()
        return xmlStringBuilder
    }

    /**
     * Holds the offer alone, or is empty when there is none.
     */
    override fun getExtensions(): List<ExtensionElement> {
        return mutableListOf<ExtensionElement>().also { list ->
            offer?.let { list.add(it) }
        }
    }

    /**
     * Returns null when the event carried no product offer.
     */
    fun getMessageKind(): MessageKind? {
        return offer?.toProductOffer()
    }
}
