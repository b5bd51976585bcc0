/*
 * Builds a file-bundle event from the child elements Smack has already parsed inside it, and
 * registers itself for the "event" element in the file-bundle namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class FileBundleSentEventExtensionProvider : EmbeddedExtensionProvider<FileBundleSentEventExtension>() {

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        content: List<ExtensionElement>?
    ): FileBundleSentEventExtension {
        // Non-file children are dropped, and null content gives an empty bundle that serializes as
        // a self-closing element. Children arrive as FileExtension only if FileExtensionProvider
        // is registered for them.
        val fileExtensions = content?.filterIsInstance<FileExtension>()?.toMutableList() ?: mutableListOf()

        return FileBundleSentEventExtension(fileExtensions)
    }

    companion object {

        fun register() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#file_bundle_sent",
                FileBundleSentEventExtensionProvider()
            )
        }

        fun unregister() {
            ProviderManager.removeExtensionProvider("event", "http://quavitro.com/protocol/events#file_bundle_sent")
        }
    }
}
