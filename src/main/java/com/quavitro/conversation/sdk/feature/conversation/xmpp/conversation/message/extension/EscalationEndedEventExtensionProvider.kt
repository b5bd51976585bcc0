/*
 * Turns an escalation_ended event element into an EscalationEndedEventExtension using only its
 * type, correlationId and reason attributes. It adds or removes that parser in Smack's
 * ProviderManager under the event element name, where the namespace separates it from the other
 * event providers.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageAttachment
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class EscalationEndedEventExtensionProvider : ExtensionElementProvider<EscalationEndedEventExtension>() {

    /**
     * These attribute names must match the ones EscalationEndedEventExtension writes; a renamed
     * attribute would quietly fall back to the defaults noted below. The parser is left on the
     * start tag.
     */
    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): EscalationEndedEventExtension {
        // A missing correlationId or reason becomes an empty string, and a missing type attribute
        // is parsed as empty (VIDEO).
        return EscalationEndedEventExtension(
                MessageAttachment.Escalation.EscalationType.parse(parser.getAttributeValue("type").orEmpty()),
                parser.getAttributeValue("correlationId") ?: "",
                parser.getAttributeValue("reason") ?: ""
        )
    }

    companion object {

        fun registerExtensionProvider() {
            ProviderManager.addExtensionProvider(
                    "event",
                    EscalationEndedEventExtension.NAMESPACE,
                    EscalationEndedEventExtensionProvider()
            )
        }

        fun unregisterExtensionProvider() {
            ProviderManager.removeExtensionProvider(
                    "event",
                    EscalationEndedEventExtension.NAMESPACE
            )
        }
    }
}
