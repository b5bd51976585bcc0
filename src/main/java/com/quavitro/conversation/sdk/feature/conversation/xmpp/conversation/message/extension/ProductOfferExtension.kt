/*
 * Models one product offer in both directions: toXML writes it as a product-offer element, and
 * toProductOffer turns it into the UI's MessageKind.ProductOffer. ProductOfferExtensionProvider
 * builds instances from incoming XML under the same element name and namespace declared here, so
 * the written form parses back into this type. The card image and actions are nested extensions.
 * They are exposed through getExtensions and serialised by their own toXML.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageAttachment.CardImage
import com.quavitro.conversation.ui.models.MessageAttachment.ProductOffer.Availability
import com.quavitro.conversation.ui.models.MessageAttachment.ProductOffer.AvailabilityStatus
import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class ProductOfferExtension(
    private val name: String?,
    private val price: String?,
    private val offerPrice: String?,
    private val availabilityStatus: String?,
    private val description: String?,
    private val cardImage: CardImageExtension?,
    private val actions: ActionsExtension?
) : ProtocolExtension, EmbeddedPacketExtension {

    override fun getNamespace(): String = "http://quavitro.com/protocol/product_offer"

    override fun getElementName(): String = "product-offer"

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {

        // The builder opens the tag with this element's name and namespace, and rightAngleBracket
        // then closes the start tag so that children can follow.
        val xmlStringBuilder = XmlStringBuilder(this, enclosingNamespace)

        xmlStringBuilder.rightAngleBracket()

        // Each child is written only when its field is non-null, in the fixed order name, price,
        // offer-price, availability, description, card image, actions. An empty string is still
        // written as an element.
        name?.run {
            xmlStringBuilder.openElement("name")
            xmlStringBuilder.text(this)
            xmlStringBuilder.closeElement("name")
        }
        price?.run {
            xmlStringBuilder.openElement("price")
            xmlStringBuilder.text(this)
            xmlStringBuilder.closeElement("price")
        }
        offerPrice?.run {
            xmlStringBuilder.openElement("offer-price")
            xmlStringBuilder.text(this)
            xmlStringBuilder.closeElement("offer-price")
        }
        // Availability is written as an empty element whose status is an attribute, e.g.
        // <availability status='x'/>. An offer parsed without availability holds an empty string
        // here, so it is written back with an empty status.
        availabilityStatus?.run {
            xmlStringBuilder.halfOpenElement("availability")
            xmlStringBuilder.attribute("status", this)
            xmlStringBuilder.closeEmptyElement()
        }
        description?.run {
            xmlStringBuilder.openElement("description")
            xmlStringBuilder.text(this)
            xmlStringBuilder.closeElement("description")
        }
        cardImage?.run {
            xmlStringBuilder.append(this)
        }
        actions?.run {
            xmlStringBuilder.append(this)
        }

        xmlStringBuilder.closeElement(this)

        return xmlStringBuilder
    }

    /**
     * Lists the nested extensions in the same order toXML writes them and skips nulls. A new list
     * is built on each call.
     */
    override fun getExtensions(): List<ExtensionElement> {
        return mutableListOf<ExtensionElement>().also { list ->
            cardImage?.let { list.add(it) }
            actions?.let { list.add(it) }
        }
    }

    fun toProductOffer(): MessageKind.ProductOffer {

        // An image is produced only for a non-blank URL, so a missing image or a URL made of
        // spaces gives null. A missing image description becomes an empty string.
        val card = cardImage?.url.orEmpty().let { url ->
            val description = cardImage?.description.orEmpty()
            if (url.isNotBlank()) CardImage(url, description) else null
        }

        // Link and select actions map to their UI counterparts in order. Any other action type is
        // skipped.
        val actionsArray = mutableListOf<MessageAttachment.Action>().also { list ->
            actions?.actionExtensions?.forEach { action ->
                when (action) {
                    is LinkActionExtension ->
                        list.add(MessageAttachment.LinkAction(action.url, action.title))
                    is SelectActionExtension ->
                        list.add(MessageAttachment.SelectAction(action.title))
                }
            }
        }

        // Name and price fall back to empty strings, while offerPrice and description stay
        // nullable.
        return MessageKind.ProductOffer(
            image = card,
            name = name.orEmpty(),
            price = price.orEmpty(),
            offerPrice = offerPrice,
            availability = Availability(
                status = if (!availabilityStatus.isNullOrBlank()) {
                    // An uppercased status that matches no AvailabilityStatus constant is mapped
                    // to UNAVAILABLE.
                    AvailabilityStatus.values().firstOrNull { it.name == availabilityStatus.uppercase() }
                        ?: AvailabilityStatus.UNAVAILABLE
                } else {
                    // A null or blank status also gives UNAVAILABLE, including the empty string
                    // the provider substitutes for a missing attribute.
                    AvailabilityStatus.UNAVAILABLE
                }
            ),
            description = description,
            actions = actionsArray.toTypedArray()
        )
    }
}
