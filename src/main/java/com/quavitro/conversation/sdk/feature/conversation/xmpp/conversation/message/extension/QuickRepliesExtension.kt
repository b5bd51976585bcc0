/*
 * Models a quick-replies element with a required message and optional choices. It writes the
 * element as XML and converts it to the UI's MessageKind.QuickReply. QuickRepliesExtensionProvider
 * creates it from incoming XML under the same element name and namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class QuickRepliesExtension(
    private val message: String,
    private val choices: ChoicesExtension?
) : ProtocolExtension, EmbeddedPacketExtension {

    override fun getElementName(): String = "quick-replies"

    override fun getNamespace(): String = "http://quavitro.com/protocol/quick_replies"

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {

        val xmlStringBuilder = XmlStringBuilder(this, enclosingNamespace)

        xmlStringBuilder.rightAngleBracket()

        // The message child is always written, even when empty, and it comes before the optional
        // choices.
        xmlStringBuilder.openElement("message")
        xmlStringBuilder.text(message)
        xmlStringBuilder.closeElement("message")

        choices?.run {
            xmlStringBuilder.append(this)
        }

        xmlStringBuilder.closeElement(this)

        return xmlStringBuilder
    }

    /**
     * Holds the choices extension alone, or is empty when there are no choices.
     */
    override fun getExtensions(): List<ExtensionElement> {
        return mutableListOf<ExtensionElement>().also { list ->
            choices?.let { list.add(it) }
        }
    }

    fun toQuickReply(): MessageKind.QuickReply {

        // Missing choices give an empty array rather than null.
        val choicesArray = choices?.choices?.toTypedArray() ?: arrayOf()

        return MessageKind.QuickReply(
            message,
            choicesArray,
            true
        )
    }
}
