/*
 * Reads an "action" element in the select namespace back into a SelectActionExtension. The
 * companion adds or removes that provider in Smack's global ProviderManager.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class SelectActionExtensionProvider : ExtensionElementProvider<SelectActionExtension>() {

    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): SelectActionExtension {
        var title = ""
        // Walks every parser event inside the element until the depth falls back to initialDepth,
        // which is the action element's closing tag, so the parser ends where Smack expects it.
        // Unknown children are skipped.
        do {
            when (parser.next()) {
                XmlPullParser.Event.START_ELEMENT -> when (parser.name) {
                    "title" -> {
                        // nextText consumes the title text and its end tag. If several title
                        // elements appear, the last one wins; with none, the title stays empty.
                        title = parser.nextText()
                    }
                    else -> {
                        // Nothing else to read from
                    }
                }
                else -> {
                    // Nothing else to read from
                }
            }
        } while (parser.depth != initialDepth)
        return SelectActionExtension(title)
    }

    companion object {
        fun registerProvider() {
            ProviderManager.addExtensionProvider("action", "http://quavitro.com/protocol/action#select", SelectActionExtensionProvider())
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider("action", "http://quavitro.com/protocol/action#select")
        }
    }

}
