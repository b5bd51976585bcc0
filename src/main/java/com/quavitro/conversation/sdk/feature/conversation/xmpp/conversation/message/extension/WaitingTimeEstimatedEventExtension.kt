/*
 * Holds a waiting-time estimate event made of body text, the reply type the wait runs until, and
 * how the wait was estimated. toXML writes these as an element with until and estimation
 * attributes and a body child. toWaitingTime copies the same three values into the
 * MessageKind.WaitingTime model.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.WaitingTimeEstimationType
import com.quavitro.conversation.ui.models.WaitingTimeReplyType
import java.util.Locale
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class WaitingTimeEstimatedEventExtension(
    private val content: String,
    private val replyType: WaitingTimeReplyType,
    private val estimationType: WaitingTimeEstimationType
) : EventExtension() {
    override fun getNamespace(): String = "http://quavitro.com/protocol/events#waiting_time_estimated"

    fun toWaitingTime(): MessageKind.WaitingTime =
        MessageKind.WaitingTime(
            content,
            replyType,
            estimationType
        )

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence = with(
        XmlStringBuilder(
            this,
            enclosingNamespace
        )
    ) {
        // Enum names are written in lowercase, so FIRST_REPLY becomes first_reply. The provider
        // compares case-insensitively, so the value still reads back correctly.
        attribute("until", replyType.name.lowercase(Locale.ROOT))
        attribute("estimation", estimationType.name.lowercase(Locale.ROOT))
        rightAngleBracket()
        element("body", content)
        closeElement(this@WaitingTimeEstimatedEventExtension)
        this
    }
}
