/*
 * Builds a LinkSentEventExtension from a link-sent event element. The EmbeddedExtensionProvider
 * base parses the child elements and passes them in as content. The companion adds the provider to
 * the global ProviderManager or removes it.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

class LinkSentEventExtensionProvider : EmbeddedExtensionProvider<ExtensionElement>() {

    /**
     * Only the first LinkExtension among the children is kept, and other children are dropped. A
     * null or link-free content list gives an event with a null link.
     */
    public override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        content: List<ExtensionElement>?,
    ): ExtensionElement = LinkSentEventExtension(content?.filterIsInstance<LinkExtension>()?.firstOrNull())

    companion object {
        // The element name event is shared with other event providers, so only the namespace tells
        // them apart.
        fun registerProvider() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#link_sent",
                LinkSentEventExtensionProvider(),
            )
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#link_sent"
            )
        }
    }
}
