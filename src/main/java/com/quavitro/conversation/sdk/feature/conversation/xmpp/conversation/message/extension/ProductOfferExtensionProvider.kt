/*
 * Builds a ProductOfferExtension from a parsed product-offer element once Smack has parsed its
 * children. Plain children such as name and price are read as StandardExtensionElement text. The
 * card image and actions must already be CardImageExtension and ActionsExtension instances, which
 * depends on their providers being registered. The registered element and namespace pair matches
 * the one ProductOfferExtension writes.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class ProductOfferExtensionProvider : EmbeddedExtensionProvider<ExtensionElement>() {

    override fun createReturnExtension(
        element: String?,
        namespace: String?,
        attrMap: Map<String?, String?>?,
        content: List<ExtensionElement>?
    ): ExtensionElement {

        // Each lookup takes the first child with that element name, so a repeated child counts
        // only once. Null content makes every lookup null.
        val productName =
            content?.firstOrNull { it is StandardExtensionElement && it.elementName == "name" } as? StandardExtensionElement
        val productPrice =
            content?.firstOrNull { it is StandardExtensionElement && it.elementName == "price" } as? StandardExtensionElement
        val offerPrice =
            content?.firstOrNull { it is StandardExtensionElement && it.elementName == "offer-price" } as? StandardExtensionElement
        val availability =
            content?.firstOrNull { it is StandardExtensionElement && it.elementName == "availability" } as? StandardExtensionElement
        val description =
            content?.firstOrNull { it is StandardExtensionElement && it.elementName == "description" } as? StandardExtensionElement
        val productImage =
            content?.asSequence()?.filterIsInstance(CardImageExtension::class.java)
                ?.firstOrNull()
        val productActions =
            content?.asSequence()?.filterIsInstance(ActionsExtension::class.java)?.firstOrNull()

        // A missing name, price, description or availability becomes an empty string, but a
        // missing offer-price stays null. As a result, toXML later omits only the offer-price
        // element.
        return ProductOfferExtension(
            name = productName?.text.orEmpty(),
            price = productPrice?.text.orEmpty(),
            offerPrice = offerPrice?.text,
            availabilityStatus = availability?.getAttributeValue("status").orEmpty(),
            description = description?.text.orEmpty(),
            cardImage = productImage,
            actions = productActions
        )
    }

    companion object {
        fun register() {
            ProviderManager.addExtensionProvider(
                "product-offer",
                "http://quavitro.com/protocol/product_offer",
                ProductOfferExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider(
                "product-offer",
                "http://quavitro.com/protocol/product_offer"
            )
        }
    }
}
