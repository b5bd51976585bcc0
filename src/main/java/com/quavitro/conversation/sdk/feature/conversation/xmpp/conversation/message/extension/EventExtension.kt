/*
 * Fixes the XML element name to "event" for every subclass, so subclasses differ only by
 * namespace.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement

internal abstract class EventExtension : ExtensionElement {
    final override fun getElementName(): String = "event"
}
