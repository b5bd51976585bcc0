/*
 * Builds a QuickRepliesExtension from a parsed quick-replies element. The message text comes from
 * a plain message child. The choices come from a child already parsed as ChoicesExtension, which
 * needs that type's provider to be registered.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class QuickRepliesExtensionProvider : EmbeddedExtensionProvider<ExtensionElement>() {

    override fun createReturnExtension(
        element: String?,
        namespace: String?,
        attrMap: Map<String?, String?>?,
        content: List<ExtensionElement>?
    ): ExtensionElement {
        // The first ChoicesExtension is used and later ones are ignored.
        val choicesExtension =
            content?.asSequence()?.filterIsInstance(ChoicesExtension::class.java)?.firstOrNull()
        // The predicate checks the type before the cast. A missing message, or null content, leads
        // to an empty string below.
        val messageExtension =
            content?.firstOrNull { it is StandardExtensionElement && it.elementName == "message" } as StandardExtensionElement?

        return QuickRepliesExtension(
            messageExtension?.text.orEmpty(),
            choicesExtension
        )
    }

    companion object {
        /**
         * Keyed by the same element name and namespace that QuickRepliesExtension writes, so its
         * output parses back into that type.
         */
        fun register() {
            ProviderManager.addExtensionProvider(
                "quick-replies",
                "http://quavitro.com/protocol/quick_replies",
                QuickRepliesExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider(
                "quick-replies",
                "http://quavitro.com/protocol/quick_replies"
            )
        }
    }
}
