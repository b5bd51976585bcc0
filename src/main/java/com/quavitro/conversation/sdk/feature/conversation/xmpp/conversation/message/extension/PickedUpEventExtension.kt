/*
 * Writes a picked-up event element whose only content is the channel as a lowercase type
 * attribute.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Picked-up event, carrying the conversation channel as its type attribute.
 */
internal class PickedUpEventExtension(
    private val channel: ConversationChannel,
) : EventExtension() {

    override fun getNamespace() = "http://quavitro.com/protocol/events#picked_up"

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)
        // The enum entry's name is lowercased, so an entry named FOO would give type="foo".
        xml.optAttribute("type", channel.name.lowercase())
        xml.closeEmptyElement()
        return xml
    }
}
