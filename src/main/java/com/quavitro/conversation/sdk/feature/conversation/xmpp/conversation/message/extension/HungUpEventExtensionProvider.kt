/*
 * Rebuilds a hang-up event from the type attribute of an "event" element in the hung-up namespace,
 * and adds or removes this provider in Smack's global ProviderManager.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class HungUpEventExtensionProvider : ExtensionElementProvider<HungUpEventExtension>() {

    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        enclosingNamespace: XmlEnvironment?
    ): HungUpEventExtension {
        // The attribute is passed on as read, and it is null when absent.
        // ConversationChannel.parseChannel decides how that value and the lowercased names written
        // by toXML map to a channel.
        val channel = ConversationChannel.parseChannel(parser.getAttributeValue("type"))
        return HungUpEventExtension(channel)
    }

    companion object {

        fun register() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#hung_up",
                HungUpEventExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider("event", "http://quavitro.com/protocol/events#hung_up")
        }
    }
}
