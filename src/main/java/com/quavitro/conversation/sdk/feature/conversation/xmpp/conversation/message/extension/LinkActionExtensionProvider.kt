/*
 * Turns an incoming action element in the link-action namespace into a LinkActionExtension
 * carrying its title and url texts. The companion adds this parser to Smack's process-wide
 * ProviderManager under that element name and namespace, or removes it again. Registration has to
 * happen before stanzas carrying the element are parsed for this parser to be used.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import java.io.IOException
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser
import org.jivesoftware.smack.xml.XmlPullParserException

class LinkActionExtensionProvider : ExtensionElementProvider<ExtensionElement>() {

    @Throws(IOException::class, XmlPullParserException::class)
    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?,
    ): ExtensionElement {
        // A child that never appears leaves its value as an empty string, and a repeated child
        // overwrites the earlier one, so the last one wins.
        var title = ""
        var url = ""

        // The parser starts on the action start tag, and the loop stops when depth falls back to
        // initialDepth at its end tag. An empty element therefore ends on the first next() with
        // both values empty.
        do {
            val event = parser.next()
            if (event == XmlPullParser.Event.START_ELEMENT) {
                // Start tags are matched by name at any depth below the element, and other names
                // are skipped.
                when (parser.name) {
                    "title" -> title = parser.nextText()
                    "url" -> url = parser.nextText()
                }
            }
        } while (parser.depth != initialDepth)

        return LinkActionExtension(title, url)
    }

    companion object {
        fun registerProvider() {
            ProviderManager.addExtensionProvider(
                "action",
                "http://quavitro.com/protocol/action#link",
                LinkActionExtensionProvider(),
            )
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider(
                "action",
                "http://quavitro.com/protocol/action#link"
            )
        }
    }
}
