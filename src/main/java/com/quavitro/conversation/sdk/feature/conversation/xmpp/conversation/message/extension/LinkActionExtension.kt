/*
 * Models a link action as an "action" element in the link-action namespace, with title and URL
 * written as escaped text children in that order.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class LinkActionExtension(
    val title: String = "",
    val url: String = ""
) : ActionExtension {

    override fun getElementName(): String = "action"

    override fun getNamespace(): String = "http://quavitro.com/protocol/action#link"

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, enclosingNamespace)
        xml.rightAngleBracket()

        xml.openElement("title")
        xml.text(title)
        xml.closeElement("title")

        xml.openElement("url")
        xml.text(url)
        xml.closeElement("url")

        xml.closeElement(this)

        return xml
    }
}
