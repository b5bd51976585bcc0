/*
 * Reads an escalation_accepted event element back into an EscalationAcceptedEventExtension from
 * its attributes alone. It registers or removes that parser in ProviderManager under the event
 * element name, which it shares with the other event extensions that the namespace keeps apart.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageAttachment
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class EscalationAcceptedEventExtensionProvider : ExtensionElementProvider<EscalationAcceptedEventExtension>() {

    /**
     * The lower-case type written by EscalationAcceptedEventExtension is passed to
     * EscalationType.parse, so the two must agree on spelling. Child elements and text are never
     * read.
     */
    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): EscalationAcceptedEventExtension {
        // A missing type attribute is parsed as empty (VIDEO). A missing correlationId
        // becomes an empty string.
        return EscalationAcceptedEventExtension(
                MessageAttachment.Escalation.EscalationType.parse(parser.getAttributeValue("type").orEmpty()),
                parser.getAttributeValue("correlationId") ?: ""
        )
    }

    companion object {

        fun registerExtensionProvider() {
            ProviderManager.addExtensionProvider(
                    "event",
                    EscalationAcceptedEventExtension.NAMESPACE,
                    EscalationAcceptedEventExtensionProvider()
            )
        }

        fun unregisterExtensionProvider() {
            ProviderManager.removeExtensionProvider(
                    "event",
                    EscalationAcceptedEventExtension.NAMESPACE
            )
        }
    }
}
