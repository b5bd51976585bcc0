/*
 * Represents an escalation-accepted event as an empty element in the escalation_accepted
 * namespace. Its type and correlationId attributes carry the escalation type and the correlation
 * identifier.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageAttachment
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import java.util.Locale

internal class EscalationAcceptedEventExtension(private val type: MessageAttachment.Escalation.EscalationType,
                                                val correlationId: String) : EventExtension() {

    override fun getNamespace() = NAMESPACE

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        return XmlStringBuilder(this, enclosingNamespace).run {
            // Writes the enum constant's name in lower case under the root locale, so VIDEO
            // becomes video whatever the device's default locale is.
            attribute("type", type.name.lowercase(Locale.ROOT))
            attribute("correlationId", correlationId)
            rightAngleBracket()
            closeElement(this@EscalationAcceptedEventExtension)
        }
    }

    companion object {

        const val NAMESPACE = "http://quavitro.com/protocol/events#escalation_accepted"
    }
}
