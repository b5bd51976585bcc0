/*
 * Serializes an actions element in its own namespace that wraps a list of action extensions.
 * getExtensions exposes that same list as embedded children, and toXML writes each child inside
 * the element in list order.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class ActionsExtension(
    val actionExtensions: List<ActionExtension>
) : ProtocolExtension, EmbeddedPacketExtension {
    override fun getNamespace(): String = "http://quavitro.com/protocol/actions"
    override fun getElementName(): String = "actions"

    override fun getExtensions(): List<ExtensionElement> = actionExtensions

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        // With no actions the element is self-closed, so an empty list gives a single actions tag
        // with no children.
        if (actionExtensions.isEmpty()) {
            xml.closeEmptyElement()
        } else {
            xml.rightAngleBracket()
            actionExtensions.forEach { actionExtension ->
                xml.append(actionExtension)
            }
            xml.closeElement(this)
        }

        return xml
    }
}
