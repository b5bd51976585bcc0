/*
 * Tells DiffUtil how old and new message lists line up, matching items by id and comparing their
 * contents by equality. The last real message of the old list, ignoring a trailing typing
 * indicator, is also reported as changed when a message now follows it and isLastMessageOfGroup,
 * given that next message, returns false.
 */
package com.quavitro.conversation.ui.adapters

import androidx.recyclerview.widget.DiffUtil
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind

internal class MessageDiffCallback(private val oldList: List<Message>, private val newList: List<Message>) :
    DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // 1 when the old list ends with a typing indicator, 0 otherwise
        val subMessageWasAdded = if (oldList.lastOrNull()?.messageKind is MessageKind.TypingIndicator) 1 else 0
        // Example: for an old list [A, B, Typing], the offset is 1, so B at index 1 is the last
        // real message. A new list of size 4 has more than 2 items, so newList[2] is the next
        // message.
        val isLastMessageOfGroup = oldItemPosition == oldList.size - 1 - subMessageWasAdded
        val hasPotentialNextMessage = newList.size > oldList.size - subMessageWasAdded
        val nextMessage = if (hasPotentialNextMessage) newList[oldList.size - subMessageWasAdded] else null
        val isNextGroup =
            isLastMessageOfGroup && hasPotentialNextMessage && !oldList[oldItemPosition].isLastMessageOfGroup(
                nextMessage
            )

        return oldList[oldItemPosition] == newList[newItemPosition] && !isNextGroup
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Delegating to the default gives no payload, so changed items are fully rebound.
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
