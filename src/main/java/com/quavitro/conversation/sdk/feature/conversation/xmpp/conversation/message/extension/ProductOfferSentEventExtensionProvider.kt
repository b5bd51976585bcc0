/*
 * Turns a parsed product-offer-sent event into a ProductOfferSentEventExtension. register ties
 * this provider to element "event" in that event's namespace, and unregister removes the same
 * pair.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class ProductOfferSentEventExtensionProvider :
    EmbeddedExtensionProvider<ExtensionElement>() {

    override fun createReturnExtension(
        element: String?,
        namespace: String?,
        attrMap: Map<String?, String?>?,
        content: List<ExtensionElement>?
    ): ExtensionElement {
        // Only the first ProductOfferExtension child is kept and later ones are ignored. With
        // none, or with null content, the event holds null and getMessageKind returns null.
        val productOfferExtension =
            content?.asSequence()?.filterIsInstance(ProductOfferExtension::class.java)?.firstOrNull()

        return ProductOfferSentEventExtension(productOfferExtension)
    }

    companion object {
        fun register() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#product_offer_sent",
                ProductOfferSentEventExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#product_offer_sent"
            )
        }
    }
}
