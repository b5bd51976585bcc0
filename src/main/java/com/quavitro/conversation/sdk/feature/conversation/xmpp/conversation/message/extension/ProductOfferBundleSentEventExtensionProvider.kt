/*
 * Turns a parsed product-offer-bundle-sent event into a ProductOfferBundleSentEventExtension that
 * holds the offers embedded in it. Smack's EmbeddedExtensionProvider parses the child elements
 * first and then passes them to createReturnExtension. register must run before incoming stanzas
 * are parsed, and unregister removes the mapping again.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class ProductOfferBundleSentEventExtensionProvider :
    EmbeddedExtensionProvider<ExtensionElement>() {

    override fun createReturnExtension(
        element: String?,
        namespace: String?,
        attrMap: Map<String?, String?>?,
        content: List<ExtensionElement>?
    ): ExtensionElement {
        // Only children already parsed into ProductOfferExtension pass the filter, which needs
        // ProductOfferExtensionProvider to be registered. Other children are dropped, the original
        // order is kept, and null content gives an empty list.
        val productOfferExtensions = content?.filterIsInstance(ProductOfferExtension::class.java)
            ?.toMutableList()
            ?: mutableListOf()
        return ProductOfferBundleSentEventExtension(productOfferExtensions)
    }

    companion object {
        fun register() {
            // Several providers share the element name "event", so only the namespace tells them
            // apart.
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#product_offer_bundle_sent",
                ProductOfferBundleSentEventExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#product_offer_bundle_sent"
            )
        }
    }
}
