/*
 * Turns an escalation-invitation "event" element back into its extension object from its two
 * attributes, and adds or removes itself in Smack's global ProviderManager. Several providers
 * share the element name "event", so the namespace passed at registration decides which one
 * handles a given element.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageAttachment
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class EscalationInvitationSentEventExtensionProvider :
    ExtensionElementProvider<EscalationInvitationSentEventExtension>() {

    override fun parse(
        parser: XmlPullParser,
        initialDepth: Int,
        enclosingNamespace: XmlEnvironment?
    ): EscalationInvitationSentEventExtension {
        val type = MessageAttachment.Escalation.EscalationType
            .parse(parser.getAttributeValue("type"))
        // A missing correlationId attribute becomes an empty string rather than null, so the
        // non-null constructor parameter is always satisfied and invitationEnabled then looks up
        // the empty id.
        val correlationId = parser.getAttributeValue("correlationId") ?: ""
        return EscalationInvitationSentEventExtension(type, correlationId)
    }

    companion object {

        fun register() {
            ProviderManager.addExtensionProvider(
                "event",
                EscalationInvitationSentEventExtension.EXTENSION_NAMESPACE,
                EscalationInvitationSentEventExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider(
                "event",
                EscalationInvitationSentEventExtension.EXTENSION_NAMESPACE
            )
        }
    }
}
