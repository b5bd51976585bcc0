/*
 * Rebuilds a CardSentEventExtension from an event element in the card_sent namespace.
 * EmbeddedExtensionProvider first parses the child elements and hands them over as content. The
 * element name event is registered by several event extensions, so in ProviderManager only the
 * namespace tells this one apart.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class CardSentEventExtensionProvider : EmbeddedExtensionProvider<CardSentEventExtension>() {

    override fun createReturnExtension(
            currentElement: String?,
            currentNamespace: String?,
            attributeMap: Map<String, String>?,
            content: List<ExtensionElement>?): CardSentEventExtension {
        // Keeps only the first CardExtension child and drops any other children. Null content, or
        // content with no card, gives an extension without a card.
        val card = content?.let {
            it.filter { packetExtension -> packetExtension is CardExtension }
                    .map { packetExtension -> packetExtension as CardExtension }
        }?.firstOrNull()
        return CardSentEventExtension(card)
    }

    companion object {

        fun registerExtensionProvider() {
            ProviderManager.addExtensionProvider(
                    "event",
                    CardSentEventExtension.NAMESPACE,
                    CardSentEventExtensionProvider()
            )
        }

        fun unregisterExtensionProvider() {
            ProviderManager.removeExtensionProvider(
                    "event",
                    CardSentEventExtension.NAMESPACE
            )
        }
    }
}
