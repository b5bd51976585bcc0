/*
 * Wraps at most one QuickRepliesExtension in a quick-replies-sent event. It writes the quick
 * replies as a nested child and hands them to the UI through getMessageKind.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class QuickRepliesSentEventExtension(
    private val quickReplies: QuickRepliesExtension?
) : EventExtension(), EmbeddedPacketExtension {

    override fun getNamespace(): String = "http://quavitro.com/protocol/events#quick_replies_sent"

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        val xmlStringBuilder = XmlStringBuilder(this, enclosingNamespace)

        // When quick replies are present, the start tag is closed, their XML is appended and the
        // end tag is written. Otherwise the element is written self-closed.
        quickReplies?.run {
            xmlStringBuilder.rightAngleBracket()
            xmlStringBuilder.append(quickReplies)

            val closedElement =
                xmlStringBuilder.closeElement(this@QuickRepliesSentEventExtension)

            if (closedElement != null) {
                return xmlStringBuilder
            }
        }

        xmlStringBuilder.closeEmptyElement()
        return xmlStringBuilder
    }

    /**
     * Holds the quick replies alone, or is empty when there are none.
     */
    override fun getExtensions(): List<ExtensionElement> {
        return mutableListOf<ExtensionElement>().also { list ->
            quickReplies?.let { list.add(it) }
        }
    }

    /**
     * Returns null when the event arrived without a quick-replies child.
     */
    fun getMessageKind(): MessageKind? {
        return quickReplies?.toQuickReply()
    }
}
