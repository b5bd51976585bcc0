/*
 * Reads a picked-up event element back into a PickedUpEventExtension from its type attribute
 * alone. The companion adds this parser to the global ProviderManager or removes it.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

class PickedUpEventExtensionProvider : ExtensionElementProvider<ExtensionElement>() {

    override fun parse(parser: XmlPullParser, nodeDepth: Int, xmlEnvironment: XmlEnvironment?): ExtensionElement {
        // The raw attribute string goes to ConversationChannel.parseChannel unchanged, even though
        // the writer lowercased it. It can be null when the attribute is absent.
        val type = parser.getAttributeValue("type")
        return PickedUpEventExtension(ConversationChannel.parseChannel(type))
    }

    companion object {
        /**
         * Several providers register under the element name event, so the namespace is what tells
         * this one apart.
         */
        fun registerProvider() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#picked_up",
                PickedUpEventExtensionProvider(),
            )
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#picked_up"
            )
        }
    }
}
