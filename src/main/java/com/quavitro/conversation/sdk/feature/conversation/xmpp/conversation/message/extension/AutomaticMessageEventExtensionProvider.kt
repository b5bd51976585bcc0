/*
 * Parses the automatic-message event element into an AutomaticMessageEventExtension and registers
 * that parser in the global ProviderManager under the event element name with the
 * automatic-message namespace. The card bundle provider uses the same element name with a
 * different namespace, so both can be registered at the same time.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import java.io.IOException
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser
import org.jivesoftware.smack.xml.XmlPullParserException

internal class AutomaticMessageEventExtensionProvider : ExtensionElementProvider<ExtensionElement>() {
    @Throws(IOException::class, XmlPullParserException::class)
    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): ExtensionElement {
        var jid = ""
        var body = ""

        var eventType: XmlPullParser.Event
        // Reads every parser event until the parser returns to its starting depth, and matches
        // start tags at any depth. That is how participant is found inside sent-as without a
        // branch for sent-as, and nextText consumes the body's text together with its end tag.
        do {
            eventType = parser.next()

            if (eventType == XmlPullParser.Event.START_ELEMENT) {
                when (parser.name) {
                    "participant" -> jid = parser.getAttributeValue("jid") ?: ""
                    "body" -> body = parser.nextText()
                    else -> Unit
                }
            }
        } while (parser.depth != initialDepth)

        return AutomaticMessageEventExtension(jid, body)
    }

    companion object {
        fun register() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#automatic_message_sent",
                AutomaticMessageEventExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#automatic_message_sent"
            )
        }
    }
}
