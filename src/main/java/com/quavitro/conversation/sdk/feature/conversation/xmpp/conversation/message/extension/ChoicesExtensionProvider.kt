/*
 * Parses a choices element in the choices namespace into a ChoicesExtension. It registers or
 * removes that parser in Smack's ProviderManager under the element name and namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

/**
 * Xml packet extension provider for choices extension
 */
class ChoicesExtensionProvider : ExtensionElementProvider<ChoicesExtension>() {

    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        xmlEnvironment: XmlEnvironment?
    ): ChoicesExtension {

        val choices = ArrayList<String>()
        // Collects the text of each choice child in document order, keeping duplicates, until the
        // depth returns to the choices end tag. Other child elements are skipped, and an empty
        // choices element gives an empty list.
        do {
            if (parser.next() == XmlPullParser.Event.START_ELEMENT &&
                parser.name == "choice") {
                val text = parser.nextText()
                choices.add(text)
            }
        } while (parser.depth != initialDepth)

        return ChoicesExtension(choices)
    }

    companion object {

        fun registerExtensionProvider() {
            ProviderManager.addExtensionProvider(
                ChoicesExtension.ELEMENT,
                ChoicesExtension.NAMESPACE,
                ChoicesExtensionProvider()
            )
        }

        fun unregisterExtensionProvider() {
            ProviderManager.removeExtensionProvider(
                ChoicesExtension.ELEMENT,
                ChoicesExtension.NAMESPACE
            )
        }
    }
}
