/*
 * Serializes an image's URL and description as an image element in the card_image namespace, with
 * a url child followed by a description child. CardImageExtensionProvider parses this same shape
 * back, so a renamed child or constant must change in both places.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

class CardImageExtension(val url: String = "", val description: String = "") : ProtocolExtension {

    override fun getNamespace() = NAMESPACE
    override fun getElementName() = ELEMENT

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        // Empty defaults still write both children, for example <url></url>, so the provider reads
        // the empty strings back.
        return XmlStringBuilder(this, enclosingNamespace).run {
            rightAngleBracket()
            openElement("url")
            text(url)
            closeElement("url")
            openElement("description")
            text(description)
            closeElement("description")
            closeElement(this@CardImageExtension)
        }
    }

    companion object {

        const val NAMESPACE = "http://quavitro.com/protocol/card_image"
        const val ELEMENT = "image"
    }
}
