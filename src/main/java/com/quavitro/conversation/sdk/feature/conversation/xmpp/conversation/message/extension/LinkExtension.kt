/*
 * Holds a link's name and url, writes them as a link element with name and url children, and
 * converts them into a MessageKind.LinkSent; LinkExtensionProvider reads the same child names
 * back.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

class LinkExtension(
    private val name: String = "",
    private val url: String = "",
) : ProtocolExtension {

    internal fun toLinkSent() = MessageKind.LinkSent(name, url)

    override fun getElementName() = "link"

    override fun getNamespace() = "http://quavitro.com/protocol/link"

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        // Example: name "Docs" and url "u" give <link
        // xmlns='…'><name>Docs</name><url>u</url></link>; empty values still write empty children.
        val xml = XmlStringBuilder(this, xmlEnvironment).rightAngleBracket()
        xml.openElement("name").run {
            text(name)
            closeElement("name")
        }
        xml.openElement("url").run {
            text(url)
            closeElement("url")
        }
        return xml.closeElement(this)
    }
}
