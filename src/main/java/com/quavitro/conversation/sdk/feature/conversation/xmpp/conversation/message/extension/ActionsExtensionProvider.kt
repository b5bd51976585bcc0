/*
 * Builds an ActionsExtension from a parsed actions element and registers itself in Smack's global
 * ProviderManager under the actions element name and namespace. The embedded provider base parses
 * the child elements first and passes them in as content.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class ActionsExtensionProvider : EmbeddedExtensionProvider<ExtensionElement>() {
    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        content: List<ExtensionElement>?
    ): ExtensionElement {
        // Only ActionExtension children are kept and any other child element is dropped; null
        // content yields an empty list.
        val actionExtensions = content
            ?.filterIsInstance<ActionExtension>()
            ?.toMutableList() ?: mutableListOf()

        return ActionsExtension(actionExtensions)
    }

    companion object {
        fun register() {
            ProviderManager.addExtensionProvider(
                "actions",
                "http://quavitro.com/protocol/actions",
                ActionsExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider("actions", "http://quavitro.com/protocol/actions")
        }
    }
}
