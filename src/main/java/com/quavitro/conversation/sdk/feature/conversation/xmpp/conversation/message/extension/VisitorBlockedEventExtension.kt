/*
 * Represents a visitor-blocked event that carries no data, so it serializes to one self-closing
 * element in its own namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class VisitorBlockedEventExtension : EventExtension() {

    override fun getNamespace(): String = "http://quavitro.com/protocol/events#visitor_blocked"

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence = with(XmlStringBuilder(this, enclosingNamespace)) {
        closeEmptyElement()
        this
    }
}
