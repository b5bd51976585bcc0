/*
 * Builds a ConversationClosedEventExtension from the isSurveyDisabled attribute of an event
 * element in the conversation_closed namespace. It adds or removes that parser in ProviderManager
 * under the shared event element name.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class ConversationClosedEventExtensionProvider : ExtensionElementProvider<ConversationClosedEventExtension>() {

    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): ConversationClosedEventExtension {
        // Only the start tag's attribute is read, and the parser is not advanced. "true" in any
        // letter case gives true, and any other text gives false.
        return ConversationClosedEventExtension(parser.getAttributeValue("isSurveyDisabled").toBoolean())
    }

    companion object {

        fun registerExtensionProvider() {
            ProviderManager.addExtensionProvider(
                    "event",
                    ConversationClosedEventExtension.NAMESPACE,
                    ConversationClosedEventExtensionProvider()
            )
        }

        fun unregisterExtensionProvider() {
            ProviderManager.removeExtensionProvider(
                    "event",
                    ConversationClosedEventExtension.NAMESPACE
            )
        }
    }
}
