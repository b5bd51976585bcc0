/*
 * Parses a video element in the card_video namespace into a CardVideoExtension. It adds or removes
 * that parser in ProviderManager, keyed by the element name and namespace constants from
 * CardVideoExtension.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

class CardVideoExtensionProvider : ExtensionElementProvider<CardVideoExtension>() {

    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): CardVideoExtension {
        var url = ""
        var description = ""

        // Each pass advances one token. nextText stops on the child's end tag, so initialDepth
        // comes back only at the video end tag. Unknown children are skipped, and missing ones
        // leave an empty string. A <video/> element ends the loop on the first pass.
        do {
            if (parser.next() == XmlPullParser.Event.START_ELEMENT) {
                val name = parser.name
                if (name == "url") {
                    url = parser.nextText()
                } else if (name == "description") {
                    description = parser.nextText()
                }
            }
        } while (parser.depth != initialDepth)

        return CardVideoExtension(url, description)
    }

    companion object {

        fun registerExtensionProvider() {
            ProviderManager.addExtensionProvider(
                    CardVideoExtension.ELEMENT,
                    CardVideoExtension.NAMESPACE,
                    CardVideoExtensionProvider()
            )
        }

        fun unregisterExtensionProvider() {
            ProviderManager.removeExtensionProvider(
                    CardVideoExtension.ELEMENT,
                    CardVideoExtension.NAMESPACE
            )
        }
    }
}
