/*
 * Models a file-bundle event whose children are file elements, exposed through getExtensions as
 * embedded content. kind turns the bundle into a message kind, and toXML writes the files in list
 * order inside the event element, or a self-closing element when the list is empty.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

internal class FileBundleSentEventExtension(
    private val fileExtensions: List<FileExtension>
) : EventExtension(), EmbeddedPacketExtension {

    override fun getNamespace(): String = "http://quavitro.com/protocol/events#file_bundle_sent"

    override fun getExtensions(): List<ExtensionElement> = fileExtensions

    val kind: MessageKind?
        get() = if (fileExtensions.isEmpty()) {
            null
        } else {
            // Only the first file decides the kind, although map converts every file before first
            // picks one.
            fileExtensions
                .map(FileExtension::toMessageKind)
                .first()
        }

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, enclosingNamespace)

        if (fileExtensions.isEmpty()) {
            xml.closeEmptyElement()
        } else {
            xml.rightAngleBracket()

            for (fileExtension in fileExtensions) {
                xml.append(fileExtension)
            }

            xml.closeElement(this)
        }

        return xml
    }
}
