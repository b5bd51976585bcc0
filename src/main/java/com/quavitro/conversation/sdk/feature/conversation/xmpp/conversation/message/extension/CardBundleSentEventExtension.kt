/*
 * Represents a sent card bundle made of a title, an ordered list of card extensions and one action
 * type for the whole bundle. toMessageKind maps each card through toCard into a CardBundle for the
 * UI layer. toXML writes the action type as a namespace attribute, then the title, then each card,
 * and getExtensions exposes the same cards as embedded children.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class CardBundleSentEventExtension(
    private val title: String,
    private val cardExtensions: List<CardExtension>,
    private val actionType: MessageAttachment.ActionType
) : EventExtension(), EmbeddedPacketExtension {

    override fun getNamespace(): String = "http://quavitro.com/protocol/events#card_bundle_sent"

    override fun getExtensions(): List<ExtensionElement> = cardExtensions

    /**
     * An empty card list gives null instead of an empty bundle, for example when the provider has
     * filtered out every card.
     */
    fun toMessageKind(): MessageKind? =
        if (cardExtensions.isEmpty()) {
            null
        } else {
            MessageKind.CardBundle(
                title,
                cardExtensions.map { it.toCard() },
                actionType
            )
        }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        // The when covers both ActionType values and maps each one to the namespace string that
        // the provider reads back.
        val actionTypeNamespace = when (actionType) {
            MessageAttachment.ActionType.SELECT -> "http://quavitro.com/protocol/action#select"
            MessageAttachment.ActionType.LINK -> "http://quavitro.com/protocol/action#link"
        }

        xml.attribute("actionType", actionTypeNamespace)
            .rightAngleBracket()

        xml.openElement("title")
            .text(title)
            .closeElement("title")

        cardExtensions.forEach { card -> xml.append(card) }

        xml.closeElement(this)

        return xml
    }
}
