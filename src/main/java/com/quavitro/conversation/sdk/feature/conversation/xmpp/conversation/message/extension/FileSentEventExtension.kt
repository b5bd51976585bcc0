/*
 * Models a single-file event whose optional file child is exposed as embedded content and mapped
 * to a message kind. With no file it has no extensions and a null kind, and it serializes as a
 * self-closing element.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class FileSentEventExtension(
    private val file: FileExtension?
) : EventExtension(), EmbeddedPacketExtension {

    override fun getNamespace(): String = "http://quavitro.com/protocol/events#file_sent"

    override fun getExtensions(): List<ExtensionElement> =
        file?.let { mutableListOf<ExtensionElement>(it) } ?: mutableListOf()

    val kind: MessageKind?
        get() = file?.toMessageKind()

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, enclosingNamespace)

        if (file != null) {
            xml.rightAngleBracket()
            xml.append(file)
            // closeElement returns the builder itself, so a present file ends here; the
            // self-closing fallback below is for a null file.
            if (xml.closeElement(this) != null) {
                return xml
            }
        }

        xml.closeEmptyElement()
        return xml
    }
}
