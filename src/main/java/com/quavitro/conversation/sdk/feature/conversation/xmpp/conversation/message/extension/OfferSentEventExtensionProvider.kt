/*
 * Builds an OfferSentEventExtension from an offer-sent event element, receiving its children
 * already parsed by the EmbeddedExtensionProvider base. The companion adds this provider to the
 * global ProviderManager or removes it.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

class OfferSentEventExtensionProvider : EmbeddedExtensionProvider<ExtensionElement>() {

    /**
     * The first OfferExtension child becomes the offer. If content is null or holds no
     * OfferExtension, the event has a null offer and a null card.
     */
    public override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        content: List<ExtensionElement>?,
    ): ExtensionElement = OfferSentEventExtension(content?.filterIsInstance<OfferExtension>()?.firstOrNull())

    companion object {
        // The event element name is shared with other providers, so the namespace tells this one
        // apart.
        fun registerProvider() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#offer_sent",
                OfferSentEventExtensionProvider(),
            )
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#offer_sent"
            )
        }
    }
}
