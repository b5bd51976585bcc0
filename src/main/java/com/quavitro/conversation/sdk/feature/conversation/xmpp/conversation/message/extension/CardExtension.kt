/*
 * Models one card with optional title, text, style, image, video and actions, and converts it two
 * ways: toCard builds the UI card model and toXML writes the card element. getExtensions exposes
 * image, video and actions as embedded children, listing only those that are non-null. The actions
 * field is public because the bundle provider reads it to filter cards by action namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class CardExtension(
    private val title: String?,
    private val text: String?,
    private val style: String?,
    private val image: CardImageExtension?,
    private val video: CardVideoExtension?,
    val actions: ActionsExtension?
) : ProtocolExtension, EmbeddedPacketExtension {
    override fun getNamespace(): String = "http://quavitro.com/protocol/card"
    override fun getElementName(): String = "card"

    override fun getExtensions(): List<ExtensionElement> = listOfNotNull(image, video, actions)

    fun toCard(): MessageKind.Card {
        // The local image shadows the field, so the description is read through this.image. A null
        // or blank url leaves the card without an image, and a missing description becomes empty.
        val image = image?.url?.takeUnless { it.isBlank() }?.let { url ->
            MessageAttachment.CardImage(url, this.image?.description ?: "")
        }

        val actions: MutableList<MessageAttachment.Action> = mutableListOf()
        // Only link and select actions are mapped, in their original order; any other
        // ActionExtension subtype is skipped.
        this.actions?.actionExtensions?.forEach { actionExtension ->
            when (actionExtension) {
                is LinkActionExtension -> {
                    val action = MessageAttachment.LinkAction(
                        actionExtension.url,
                        actionExtension.title
                    )
                    actions.add(action)
                }
                is SelectActionExtension -> {
                    val action = MessageAttachment.SelectAction(actionExtension.title)
                    actions.add(action)
                }
            }
        }

        return MessageKind.Card(image, title ?: "", text ?: "", actions.toTypedArray())
    }

    /**
     * Children are written in a fixed order (title, text, style, image, video, actions), and any
     * that is null is left out.
     */
    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        xml.rightAngleBracket()

        if (title != null) {
            xml.openElement("title")
                .text(title)
                .closeElement("title")
        }

        if (text != null) {
            xml.openElement("text")
                .text(text)
                .closeElement("text")
        }

        if (style != null) {
            xml.openElement("style")
                .text(style)
                .closeElement("style")
        }

        if (image != null) {
            xml.append(image)
        }

        if (video != null) {
            xml.append(video)
        }

        if (actions != null) {
            xml.append(actions)
        }

        xml.closeElement(this)
        return xml
    }
}
