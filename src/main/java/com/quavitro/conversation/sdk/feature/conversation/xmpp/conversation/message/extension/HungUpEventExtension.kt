/*
 * Models a hang-up event that carries only the channel, written as a lowercased type attribute on
 * a self-closing element and read back by HungUpEventExtensionProvider.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class HungUpEventExtension(private val channel: ConversationChannel) : EventExtension() {

    override fun getNamespace(): String = "http://quavitro.com/protocol/events#hung_up"

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, enclosingNamespace)

        xml.optAttribute("type", channel.name.lowercase())
        xml.closeEmptyElement()
        return xml
    }
}
