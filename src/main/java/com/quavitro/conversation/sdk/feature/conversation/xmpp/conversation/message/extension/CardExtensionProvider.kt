/*
 * Builds a CardExtension from the children of a parsed card element and registers itself in the
 * global ProviderManager under the card element name and namespace. Plain title, text and style
 * children arrive as StandardExtensionElement instances. Image, video and actions are found only
 * as the typed extensions produced by their own registered providers.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class CardExtensionProvider : EmbeddedExtensionProvider<ExtensionElement>() {
    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        content: List<ExtensionElement>?
    ): ExtensionElement {
        // When the same child appears more than once, only the first one is used.
        val title = content
            ?.firstOrNull { it is StandardExtensionElement && it.elementName == "title" }
                as StandardExtensionElement?
        val text = content
            ?.firstOrNull { it is StandardExtensionElement && it.elementName == "text" }
                as StandardExtensionElement?
        val style = content
            ?.firstOrNull { it is StandardExtensionElement && it.elementName == "style" }
                as StandardExtensionElement?
        val image = content?.filterIsInstance<CardImageExtension>()?.firstOrNull()
        val video = content?.filterIsInstance<CardVideoExtension>()?.firstOrNull()
        val actions = content?.filterIsInstance<ActionsExtension>()?.firstOrNull()

        // A missing title, text or style becomes an empty string rather than null, so
        // re-serializing a parsed card writes all three elements.
        return CardExtension(
            title?.text ?: "",
            text?.text ?: "",
            style?.text ?: "",
            image,
            video,
            actions
        )
    }

    companion object {
        fun register() {
            ProviderManager.addExtensionProvider(
                "card",
                "http://quavitro.com/protocol/card",
                CardExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider("card", "http://quavitro.com/protocol/card")
        }
    }
}
