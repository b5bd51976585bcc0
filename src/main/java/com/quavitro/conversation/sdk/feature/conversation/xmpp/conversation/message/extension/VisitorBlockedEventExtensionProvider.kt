/*
 * Registers a provider that turns an "event" element in the visitor_blocked namespace into a new
 * VisitorBlockedEventExtension. Adding and removing the provider are keyed by the same element
 * name and namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class VisitorBlockedEventExtensionProvider : ExtensionElementProvider<VisitorBlockedEventExtension>() {

    /**
     * The element's attributes and children are not read, because the extension holds no state.
     */
    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): VisitorBlockedEventExtension =
        VisitorBlockedEventExtension()

    companion object {
        fun registerProvider() {
            ProviderManager.addExtensionProvider("event", "http://quavitro.com/protocol/events#visitor_blocked", VisitorBlockedEventExtensionProvider())
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider("event", "http://quavitro.com/protocol/events#visitor_blocked")
        }
    }

}
