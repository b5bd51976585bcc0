/*
 * Builds a file-sent event from the already parsed children of the event element and registers
 * itself for "event" in the file-sent namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class FileSentEventExtensionProvider : EmbeddedExtensionProvider<FileSentEventExtension>() {

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        content: List<ExtensionElement>?
    ): FileSentEventExtension {
        // Only the first file child is kept and any extra files are ignored. No file, or null
        // content, gives an event with a null file.
        val fileExtension = content?.filterIsInstance<FileExtension>()?.firstOrNull()
        return FileSentEventExtension(fileExtension)
    }

    companion object {

        fun register() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#file_sent",
                FileSentEventExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider("event", "http://quavitro.com/protocol/events#file_sent")
        }
    }
}
