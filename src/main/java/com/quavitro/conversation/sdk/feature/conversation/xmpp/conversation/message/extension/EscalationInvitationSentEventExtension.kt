/*
 * Models an "event" element announcing that an escalation invitation was sent, carrying the
 * escalation type and a correlation id as attributes with no child content. toXML writes both
 * attributes and closes the element, EscalationInvitationSentEventExtensionProvider rebuilds the
 * object from those attributes, and invitationEnabled uses the correlation id to look up local
 * state.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.sdk.feature.conversation.LocalMessageProvider
import com.quavitro.conversation.sdk.feature.conversation.SdkMessage
import com.quavitro.conversation.ui.models.MessageAttachment
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class EscalationInvitationSentEventExtension(
    private val type: MessageAttachment.Escalation.EscalationType,
    val correlationId: String
) : EventExtension() {

    override fun getNamespace(): String = EXTENSION_NAMESPACE

    fun invitationEnabled(): SdkMessage.Operator.Escalation.InvitationEnabled {
        // A null lookup result for this correlation id is turned into an IllegalStateException
        // instead of a null return.
        return LocalMessageProvider.getInvitationEnabled(correlationId)
            ?: error("LocalMessageProvider is not initialized")
    }

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, enclosingNamespace)

        // The enum constant's name is written in lower case.
        xml.attribute("type", type.name.lowercase())
        xml.attribute("correlationId", correlationId)
        xml.rightAngleBracket()

        xml.closeElement(this)
        return xml
    }

    companion object {

        const val EXTENSION_NAMESPACE = "http://quavitro.com/protocol/events#escalation_invitation_sent"
    }
}
