/*
 * Represents an escalation-ended event as an empty element in the escalation_ended namespace. Its
 * three attributes carry the escalation type, the correlation identifier and the free-text reason
 * the escalation ended.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageAttachment
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.Locale

internal class EscalationEndedEventExtension(private val type: MessageAttachment.Escalation.EscalationType,
                                             val correlationId: String,
                                             private val reason: String) : EventExtension() {

    override fun getNamespace() = NAMESPACE

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        return XmlStringBuilder(this, enclosingNamespace).run {
            // The type is written as the lower-cased enum name under the root locale, for example
            // VIDEO as video. An empty reason is still written as reason="".
            attribute("type", type.name.lowercase(Locale.ROOT))
            attribute("correlationId", correlationId)
            attribute("reason", reason)
            rightAngleBracket()
            closeElement(this@EscalationEndedEventExtension)
        }
    }

    companion object {

        const val NAMESPACE = "http://quavitro.com/protocol/events#escalation_ended"
    }
}
