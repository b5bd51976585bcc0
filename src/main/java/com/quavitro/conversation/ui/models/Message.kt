/*
 * Chat message model that decides how each message joins its neighbours into visual groups.
 * getVerticalPosition takes the previous and next messages in display order and combines the
 * alone, group-start and group-end checks into a Position. Two neighbours share a group only when
 * they have the same sender alignment, fall on the same calendar day, are no more than
 * GROUPING_DELAY apart, and the later one is not forced alone.
 */
package com.quavitro.conversation.ui.models

import com.quavitro.conversation.ui.utils.Position
import java.util.Calendar
import java.util.Date

open class Message(
    open val id: String,
    val sender: Sender,
    val sentDate: Date,
    val messageKind: MessageKind,
    open val messageState: MessageState,
    var forceAloneInGroup: Boolean = false,
    val messageSideActions: List<MessageSideAction> = emptyList()
) {

    companion object {
        /**
         * This is five minutes, 5 * 60 * 1000 = 300000 ms, so messages sent at 10:00 and 10:06
         * differ by 360000 ms and fall into separate groups.
         */
        private const val GROUPING_DELAY = 5 * 60 * 1000 // ms
    }

    private fun equalsAlignment(otherMessageSender: Sender?) =
        otherMessageSender != null && this.sender.alignment == otherMessageSender.alignment

    /**
     * Equality compares id, state, avatar presence and kind, so a change in state or presence
     * makes a different message; hashCode uses only the id, which equal messages always share.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Message) {
            this.id == other.id && this.messageState == other.messageState &&
                    this.sender.avatar?.isPresent == other.sender.avatar?.isPresent &&
                    this.messageKind == other.messageKind
        } else false
    }

    /**
     * The order of checks matters: a message that both starts and ends a group must come out
     * ALONE, so that check runs before START and END.
     */
    fun getVerticalPosition(previousMessage: Message?, nextMessage: Message?): Position {
        return when {
            isAloneOnGroup(previousMessage, nextMessage) -> Position.ALONE
            isFirstMessageOfGroup(previousMessage) -> Position.START
            isLastMessageOfGroup(nextMessage) -> Position.END
            else -> Position.MIDDLE
        }
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Any one condition starts a new group: no previous message, a different alignment, a previous
     * message forced alone, a different day, or a gap over GROUPING_DELAY.
     */
    fun isFirstMessageOfGroup(previousMessage: Message?): Boolean =
        previousMessage == null
                || !previousMessage.equalsAlignment(this.sender)
                || previousMessage.forceAloneInGroup
                || !isSameDays(previousMessage)
                || this.sentDate.time - previousMessage.sentDate.time > GROUPING_DELAY

    /**
     * Mirrors isFirstMessageOfGroup from the next message's side; this message's own
     * forceAloneInGroup is handled by isAloneOnGroup.
     */
    fun isLastMessageOfGroup(nextMessage: Message?): Boolean =
        nextMessage == null
                || !nextMessage.equalsAlignment(this.sender)
                || nextMessage.forceAloneInGroup
                || !nextMessage.isSameDays(this)
                || nextMessage.sentDate.time - this.sentDate.time > GROUPING_DELAY

    fun isLeftAlignment(): Boolean = this.sender.alignment == SenderAlignment.LEFT

    /**
     * JvmName gives the getter a JVM name distinct from the isLeftAlignment() function, whose
     * signature it would otherwise clash with.
     */
    val isLeftAlignment: Boolean
        @JvmName("getIsLeftAlignment") get() = isLeftAlignment()

    fun isRightAlignment(): Boolean = this.sender.alignment == SenderAlignment.RIGHT

    /**
     * Both dates are cut to hour, minute, second and millisecond zero in the default calendar. A null previous
     * message counts as a different day.
     */
    fun isSameDays(previousMessage: Message?): Boolean {
        if (previousMessage == null) return false

        val previousDateMillis = previousMessage.sentDate.let {
            val calendarPreviousMessage = Calendar.getInstance()
            calendarPreviousMessage.time = it
            calendarPreviousMessage.set(Calendar.HOUR_OF_DAY, 0)
            calendarPreviousMessage.set(Calendar.MINUTE, 0)
            calendarPreviousMessage.set(Calendar.SECOND, 0)
            calendarPreviousMessage.set(Calendar.MILLISECOND, 0)
            calendarPreviousMessage.time.time
        }

        val currentDateMillis = this.sentDate.let {
            val calendarCurrentMessage = Calendar.getInstance()
            calendarCurrentMessage.time = it
            calendarCurrentMessage.set(Calendar.HOUR_OF_DAY, 0)
            calendarCurrentMessage.set(Calendar.MINUTE, 0)
            calendarCurrentMessage.set(Calendar.SECOND, 0)
            calendarCurrentMessage.set(Calendar.MILLISECOND, 0)
            calendarCurrentMessage.time.time
        }

        // Example: 09:10 and 17:45 on the same day both become 00:00:00.000, so the two
        // values are equal.
        return previousDateMillis == currentDateMillis
    }

    fun isAloneOnGroup(previousMessage: Message?, nextMessage: Message?): Boolean {
        return this.forceAloneInGroup || (this.isFirstMessageOfGroup(previousMessage) && this.isLastMessageOfGroup(nextMessage))
    }
}
