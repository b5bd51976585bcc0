/*
 * Rebuilds a CardImageExtension from an incoming image element in the card_image namespace. It
 * also registers or removes this parser in Smack's global ProviderManager, keyed by that element
 * name and namespace. Registration must happen before such stanzas are parsed for Smack to build
 * this type from them.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

class CardImageExtensionProvider : ExtensionElementProvider<CardImageExtension>() {

    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): CardImageExtension {
        var url = ""
        var description = ""

        // nextText leaves the parser on the child's end tag, so the depth is back at initialDepth
        // only at the image end tag. An <image/> element ends the loop on the first pass with both
        // fields empty, and a repeated url keeps the last value.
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

        return CardImageExtension(url, description)
    }

    companion object {

        fun registerExtensionProvider() {
            ProviderManager.addExtensionProvider(
                    CardImageExtension.ELEMENT,
                    CardImageExtension.NAMESPACE,
                    CardImageExtensionProvider()
            )
        }

        fun unregisterExtensionProvider() {
            ProviderManager.removeExtensionProvider(
                    CardImageExtension.ELEMENT,
                    CardImageExtension.NAMESPACE
            )
        }
    }
}
