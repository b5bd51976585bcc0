/*
 * Parses a file element by walking its children with a pull parser and keeping the text of
 * filename, mime-type and url, then registers itself for the "file" element in the file namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class FileExtensionProvider : ExtensionElementProvider<FileExtension>() {

    override fun parse(parser: XmlPullParser, initialDepth: Int, enclosingNamespace: XmlEnvironment?): FileExtension {
        // Children that never appear stay as empty strings.
        var filename = ""
        var mimeType = ""
        var url = ""

        // The loop runs until the parser is back at the depth where the file element started,
        // which is its end tag; unknown children are passed over event by event.
        while (true) {
            val eventType = parser.next()

            if (eventType == XmlPullParser.Event.START_ELEMENT) {
                when (parser.name) {
                    "filename" -> {
                        // nextText leaves the parser on the child's end tag, one level deeper than
                        // initialDepth, so the loop keeps going.
                        filename = parser.nextText()
                    }
                    "mime-type" -> {
                        mimeType = parser.nextText()
                    }
                    "url" -> {
                        url = parser.nextText()
                    }
                }
            }

            if (parser.depth == initialDepth) {
                break
            }
        }

        return FileExtension(filename, mimeType, url)
    }

    companion object {

        fun register() {
            ProviderManager.addExtensionProvider("file", "http://quavitro.com/protocol/file", FileExtensionProvider())
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider("file", "http://quavitro.com/protocol/file")
        }
    }
}
