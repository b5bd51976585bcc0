/*
 * Parses the waiting_time_estimated "event" element into a WaitingTimeEstimatedEventExtension.
 * Both attributes are read first, while the parser still sits on the start tag, and then the
 * children are walked to find the body. The companion adds and removes the provider under the same
 * name and namespace pair in Smack's ProviderManager.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.WaitingTimeEstimationType
import com.quavitro.conversation.ui.models.WaitingTimeReplyType
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

internal class WaitingTimeEstimatedEventExtensionProvider : ExtensionElementProvider<WaitingTimeEstimatedEventExtension>() {

    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): WaitingTimeEstimatedEventExtension {

        // If the until attribute is missing, !! throws a NullPointerException and the parse fails.
        // Any value other than first_reply, in any letter case, becomes REPLY.
        val replyType = parser.getAttributeValue("until")!!.let {
            if (it.equals("FIRST_REPLY", ignoreCase = true)) {
                WaitingTimeReplyType.FIRST_REPLY
            } else {
                WaitingTimeReplyType.REPLY
            }
        }

        // Only delay and date are recognised, ignoring case; any other value, such as
        // not_determined, maps to NOT_DETERMINED. A missing estimation attribute throws in the
        // same way as a missing until.
        val estimationType = parser.getAttributeValue("estimation")!!.let {
            when {
                it.equals("DELAY", ignoreCase = true) -> {
                    WaitingTimeEstimationType.DELAY
                }

                it.equals("DATE", ignoreCase = true) -> {
                    WaitingTimeEstimationType.DATE
                }

                else -> {
                    WaitingTimeEstimationType.NOT_DETERMINED
                }
            }
        }

        var content = ""

        // Loops until the depth returns to initialDepth, which is the element's closing tag. If
        // there are several body elements, the last one wins; without any, content stays empty.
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

        return WaitingTimeEstimatedEventExtension(content, replyType, estimationType)
    }

    companion object {
        fun registerProvider() {
            ProviderManager.addExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#waiting_time_estimated",
                WaitingTimeEstimatedEventExtensionProvider()
            )
        }

        fun unregisterProvider() {
            ProviderManager.removeExtensionProvider(
                "event",
                "http://quavitro.com/protocol/events#waiting_time_estimated"
            )
        }
    }
}
