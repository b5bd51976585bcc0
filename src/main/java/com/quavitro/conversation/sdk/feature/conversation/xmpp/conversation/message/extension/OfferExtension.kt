/*
 * Holds an offer's image, name, description and url. It writes them as an offer element with four
 * matching children, which OfferExtensionProvider parses back, and converts them into a
 * MessageKind.Card for display.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

class OfferExtension(
    private val image: String = "",
    private val name: String = "",
    private val description: String = "",
    private val url: String = "",
) : ProtocolExtension {

    /**
     * The name goes both into the CardImage, together with image, and into the card itself. The
     * card's action array always has exactly one LinkAction, built from url, even when url is
     * empty.
     */
    internal fun toCard() = MessageKind.Card(
        MessageAttachment.CardImage(image, name),
        name,
        description,
        arrayOf<MessageAttachment.Action>(MessageAttachment.LinkAction(url)),
    )

    override fun getElementName() = "offer"

    override fun getNamespace() = "http://quavitro.com/protocol/offer"

    /**
     * The children are written in the order image, name, description, url. Each one is written
     * even when its value is empty, giving for example <image></image>.
     */
    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment).rightAngleBracket()
        xml.openElement("image").run {
            text(image)
            closeElement("image")
        }
        xml.openElement("name").run {
            text(name)
            closeElement("name")
        }
        xml.openElement("description").run {
            text(description)
            closeElement("description")
        }
        xml.openElement("url").run {
            text(url)
            closeElement("url")
        }
        return xml.closeElement(this)
    }
}
