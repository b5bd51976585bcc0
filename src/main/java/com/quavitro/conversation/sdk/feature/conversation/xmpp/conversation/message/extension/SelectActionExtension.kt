/*
 * Serializes a select action as an "action" element with one title child whose text is escaped, so
 * the title "Yes" gives <title>Yes</title>.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class SelectActionExtension(val title: String = "") : ActionExtension {

    override fun getElementName(): String = "action"

    override fun getNamespace(): String = "http://quavitro.com/protocol/action#select"

    /**
     * XmlStringBuilder opens the tag with this namespace, and rightAngleBracket must end the start
     * tag before the title child is written.
     */
    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence = with(XmlStringBuilder(this, enclosingNamespace)) {
        rightAngleBracket()
        openElement("title").text(title).closeElement("title")
        closeElement(this@SelectActionExtension)
        this
    }
}
