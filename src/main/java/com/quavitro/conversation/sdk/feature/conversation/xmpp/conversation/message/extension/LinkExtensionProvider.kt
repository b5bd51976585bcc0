/*
 * Parses a link element in the link namespace into a LinkExtension, mirroring the children that
 * LinkExtension.toXML writes. The companion adds this parser to the global ProviderManager or
 * removes it again. A LinkSentEventExtensionProvider only gets LinkExtension children when this
 * parser is registered as well.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import java.io.IOException
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser
import org.jivesoftware.smack.xml.XmlPullParserException

class LinkExtensionProvider : ExtensionElementProvider<ExtensionElement>() {

    @Throws(IOException::class, XmlPullParserException::class)
    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?,
    ): ExtensionElement {
        // Missing children stay empty, matching LinkExtension's defaults, and for a repeated child
        // the last value wins.
        var name = ""
        var url = ""

        // nextText() leaves the parser on the child's end tag, one level deeper than initialDepth,
        // so the loop runs on until the link element's own end tag.
        do {
            val event = parser.next()
            if (event == XmlPullParser.Event.START_ELEMENT) {
                when (parser.name) {
                    "name" -> name = parser.nextText()
                    "url" -> url = parser.nextText()
                }
            }
        } while (parser.depth != initialDepth)

        return LinkExtension(name, url)
    }

    companion object {
        /**
         * The key is the element name together with the namespace, so unregisterProvider must use
         * the same pair.
         */
        fun registerProvider() {
            ProviderManager.addExtensionProvider(
                "link",
                "http://quavitro.com/protocol/link",
                LinkExtensionProvider(),
            )
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider(
                "link",
                "http://quavitro.com/protocol/link"
            )
        }
    }
}
