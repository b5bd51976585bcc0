/*
 * Carries an ordered list of ProductOfferExtension children for the product-offer-bundle-sent
 * event element. It turns them into a single MessageKind.ProductOfferBundle for display and
 * serialises them as children of the event.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class ProductOfferBundleSentEventExtension(
    private val productOfferExtensions: List<ProductOfferExtension>,
) : EventExtension(), EmbeddedPacketExtension {

    /**
     * An empty list gives null rather than an empty bundle. Otherwise each extension becomes one
     * ProductOffer, keeping the list's order, so two extensions give a bundle of two cards.
     */
    fun toMessageKind(): MessageKind? {
        val productOfferBundle = if (productOfferExtensions.isEmpty()) {
            null
        } else {
            val cards = ArrayList<MessageKind.ProductOffer>(productOfferExtensions.size)
            for (productOffer in productOfferExtensions) {
                cards += productOffer.toProductOffer()
            }
            MessageKind.ProductOfferBundle(cards)
        }

        return productOfferBundle
    }

    override fun getNamespace() = "http://quavitro.com/protocol/events#product_offer_bundle_sent"

    /**
     * The constructor's list is returned as it is, with no new list built.
     */
    override fun getExtensions(): List<ExtensionElement> {
        return productOfferExtensions
    }

    /**
     * An empty list gives a self-closing element. Otherwise each offer's XML is appended in list
     * order between the opening and closing tags.
     */
    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)
        if (productOfferExtensions.isEmpty()) {
            xml.closeEmptyElement()
        } else {
            xml.rightAngleBracket()
            for (productOffer in productOfferExtensions) {
                xml.append(productOffer)
            }
            xml.closeElement(this)
        }
        return xml
    }
}
