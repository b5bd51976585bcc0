/*
 * Parses the waiting_time_exceeded "event" element into a WaitingTimeExceededEventExtension. It
 * reads the until attribute from the start tag before walking the children for the body. The
 * companion adds or removes this provider in Smack's ProviderManager under one name and namespace
 * pair.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.WaitingTimeReplyType
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class WaitingTimeExceededEventExtensionProvider :
    ExtensionElementProvider<WaitingTimeExceededEventExtension>() {

    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): WaitingTimeExceededEventExtension {

        // Only until is read here, and if it is missing, !! throws a NullPointerException.
        // first_reply in any letter case gives FIRST_REPLY, and every other value gives REPLY.
        val replyType = parser.getAttributeValue("until")!!.let {
            if (it.equals("FIRST_REPLY", ignoreCase = true)) {
                WaitingTimeReplyType.FIRST_REPLY
            } else {
                WaitingTimeReplyType.REPLY
            }
        }

        var content = ""

        // The loop stops once the depth is back at initialDepth, so the closing tag is consumed. A
        // later body overwrites an earlier one, and no body leaves content empty.
        do {
            when (parser.next()) {
                XmlPullParser.Event.START_ELEMENT -> {
                    when (parser.name) {
                        "body" -> {
                            content = parser.nextText()
                        }

                        else -> {
                            // nothing to do
                        }
                    }
                }

                else -> {
                    // nothing to do
                }
            }
        } while (parser.depth != initialDepth)

        return WaitingTimeExceededEventExtension(content, replyType)
    }

    companion object {
        fun registerProvider() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#waiting_time_exceeded",
                WaitingTimeExceededEventExtensionProvider()
            )
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#waiting_time_exceeded"
            )
        }
    }
}
