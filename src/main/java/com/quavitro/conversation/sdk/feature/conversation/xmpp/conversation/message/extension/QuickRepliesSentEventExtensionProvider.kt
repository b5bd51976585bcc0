/*
 * Builds a QuickRepliesSentEventExtension from an "event" element in the quick_replies_sent
 * namespace, whose child elements Smack has already parsed through their own registered providers.
 * The companion adds and removes this provider in Smack's global ProviderManager under a single
 * element-name and namespace pair.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class QuickRepliesSentEventExtensionProvider :
    EmbeddedExtensionProvider<QuickRepliesSentEventExtension>() {

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: MutableMap<String, String>?,
        content: MutableList<out ExtensionElement>?
    ): QuickRepliesSentEventExtension =
        QuickRepliesSentEventExtension(
            content?.filterIsInstance<QuickRepliesExtension>()?.firstOrNull()
        )

    companion object {
        fun registerProvider() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#quick_replies_sent",
                QuickRepliesSentEventExtensionProvider()
            )
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#quick_replies_sent"
            )
        }
    }

}
