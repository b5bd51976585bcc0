/*
 * Holds a waiting-time-exceeded event made of body text and a reply type. It is written as an
 * element with an until attribute and a body child.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.WaitingTimeEstimationType
import com.quavitro.conversation.ui.models.WaitingTimeReplyType
import java.util.Locale
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class WaitingTimeExceededEventExtension(
    private val content: String,
    private val replyType: WaitingTimeReplyType
) : EventExtension() {
    override fun getNamespace(): String = "http://quavitro.com/protocol/events#waiting_time_exceeded"

    /**
     * This event neither stores nor sends an estimation, so the model always gets EXCEEDED as its
     * estimation type.
     */
    fun toWaitingTime(): MessageKind.WaitingTime = MessageKind.WaitingTime(
        content,
        replyType,
        WaitingTimeEstimationType.EXCEEDED
    )

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence = with(
        XmlStringBuilder(
            this,
            enclosingNamespace
        )
    ) {
        // The reply type is lowercased as in the estimated event, so REPLY is written as reply,
        // which the provider's case-insensitive check reads back.
        attribute("until", replyType.name.lowercase(Locale.ROOT))
        rightAngleBracket()
        element("body", content)
        closeElement(this@WaitingTimeExceededEventExtension)
        this
    }
}
