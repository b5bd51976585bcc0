/*
 * Rebuilds a CardBundleSentEventExtension from a parsed event element. The action type comes from
 * an attribute, and the title and cards come from children that the embedded provider base has
 * already parsed. Registration ties this provider to the event element name with the card-bundle
 * namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageAttachment
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class CardBundleSentEventExtensionProvider : EmbeddedExtensionProvider<ExtensionElement>() {
    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        content: List<ExtensionElement>?
    ): ExtensionElement {
        // The raw attribute string is also used by the card filter below, whereas the when only
        // maps it to a type. A missing attribute counts as the link namespace. An unrecognized
        // value gives LINK but still drops cards whose actions carry other namespaces. A card with
        // no actions, or with an empty actions element, always passes because all on an empty list
        // is true.
        val actionTypeNamespace = attributeMap?.get("actionType") ?: "http://quavitro.com/protocol/action#link"
        // Unknown action types fall back to LINK
        val actionType = when (actionTypeNamespace) {
            "http://quavitro.com/protocol/action#select" -> MessageAttachment.ActionType.SELECT
            "http://quavitro.com/protocol/action#link" -> MessageAttachment.ActionType.LINK
            else -> MessageAttachment.ActionType.LINK
        }
        // The title is the first standard child named title; without one, the bundle is built with
        // an empty title.
        val title = content
            ?.firstOrNull { it is StandardExtensionElement && it.elementName == "title" }
                as StandardExtensionElement?
        // Keep only the cards whose actions all match the bundle's action type
        val cardExtensions = content
            ?.filterIsInstance<CardExtension>()
            ?.filter { card ->
                card.actions?.actionExtensions?.all { action ->
                    action.namespace == actionTypeNamespace
                } ?: true
            }
            ?.toMutableList() ?: mutableListOf()

        return CardBundleSentEventExtension(title?.text ?: "", cardExtensions, actionType)
    }

    companion object {
        fun register() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#card_bundle_sent",
                CardBundleSentEventExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#card_bundle_sent"
            )
        }
    }
}
