/*
 * Reads an offer element in the offer namespace into an OfferExtension. It walks the element's
 * children and keeps the text of image, name, description and url. The companion adds this parser
 * to the global ProviderManager or removes it again. It must be registered before offer-sent
 * events arrive, so that their embedded offers parse as OfferExtension.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import java.io.IOException
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser
import org.jivesoftware.smack.xml.XmlPullParserException

class OfferExtensionProvider : ExtensionElementProvider<ExtensionElement>() {

    @Throws(IOException::class, XmlPullParserException::class)
    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?,
    ): ExtensionElement {
        // Each field starts empty, so a missing child gives an empty string in the offer and later
        // in the card. For a duplicated child the last value wins.
        var image = ""
        var name = ""
        var description = ""
        var url = ""
        // The loop runs until the parser is back at initialDepth, which is the offer element's end
        // tag. Child order does not matter, and unknown start tags are ignored.
        do {
            val event = parser.next()
            if (event == XmlPullParser.Event.START_ELEMENT) {
                when (parser.name) {
                    "image" -> image = parser.nextText()
                    "name" -> name = parser.nextText()
                    "description" -> description = parser.nextText()
                    "url" -> url = parser.nextText()
                }
            }
        } while (parser.depth != initialDepth)

        // Named arguments keep the four same-typed strings from being swapped.
        return OfferExtension(
            image = image,
            name = name,
            description = description,
            url = url,
        )
    }

    companion object {
        fun registerProvider() {
            ProviderManager.addExtensionProvider(
                "offer",
                "http://quavitro.com/protocol/offer",
                OfferExtensionProvider(),
            )
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider(
                "offer",
                "http://quavitro.com/protocol/offer"
            )
        }
    }
}
