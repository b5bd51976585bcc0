/*
 * Represents a conversation-closed event carrying one flag. The flag is written as an
 * isSurveyDisabled attribute holding true or false, on an otherwise empty element in the
 * conversation_closed namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class ConversationClosedEventExtension(val isSurveyDisabled: Boolean) : EventExtension() {

    override fun getNamespace() = NAMESPACE

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        return XmlStringBuilder(this, enclosingNamespace).run {
            // The provider reads this attribute back by this exact name.
            attribute("isSurveyDisabled", isSurveyDisabled)
            rightAngleBracket()
            closeElement(this@ConversationClosedEventExtension)
        }
    }

    companion object {

        const val NAMESPACE = "http://quavitro.com/protocol/events#conversation_closed"
    }
}
