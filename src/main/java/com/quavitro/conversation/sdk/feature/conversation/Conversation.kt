/*
 * Holds the in-memory list of SDK messages for one conversation, kept ordered by sentDate. Most
 * mutators copy the list, change the copy, re-sort it and swap the reference, so a list returned
 * earlier by getMessages does not change afterwards. The exception is clear, which empties the
 * current list in place. Reads filter or search the current list.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException

class Conversation {
    private var messages = mutableListOf<SdkMessage>()

    fun clear() {
        logWithException(Logger.Level.VERBOSE, "clear", null)
        messages.clear()
    }

    fun removeTypingIndicators() {
        logWithException(Logger.Level.VERBOSE, "removeAll", null)
        // Removes only messages whose runtime class is exactly TypingIndicator; because javaClass
        // is compared, subclasses would stay.
        messages = messages.toMutableList().apply {
            val iterator = this.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().javaClass == SdkMessage.Operator.TypingIndicator::class.java) {
                    iterator.remove()
                }
            }
            if (size > 1) {
                sortBy { it.sentDate }
            }
        }
    }

    fun removeProactiveBotMessages() {
        logMessage(Logger.Level.VERBOSE, "removeAllFrom ${MessageSender.ProactiveBot::class.java.simpleName}")
        messages = messages.toMutableList().apply {
            val iterator = this.iterator()
            while (iterator.hasNext()) {
                // Compares the sender's exact class, so messages from every other sender type are
                // kept.
                if (iterator.next().sender.javaClass == MessageSender.ProactiveBot::class.java) {
                    iterator.remove()
                }
            }
            if (size > 1) {
                sortBy { it.sentDate }
            }
        }
    }

    fun reset(msgList: List<SdkMessage>) {
        logWithException(Logger.Level.VERBOSE, "reset", null)
        messages = msgList.toMutableList().apply {
            // sortBy is stable, so messages with equal sentDate keep their incoming relative
            // order.
            if (size > 1)
                sortBy { it.sentDate }
        }
    }

    /**
     * Takes the last entry of the sorted list after skipping automatic messages and typing
     * indicators; it is null when nothing else is left.
     */
    val lastDisplayedMessage: SdkMessage?
        get() = messages
            .filter { it !is SdkMessage.Operator.Automatic }
            .filter { it !is SdkMessage.Operator.TypingIndicator }
            .lastOrNull()

    fun addMessage(message: SdkMessage) {
        logWithException(Logger.Level.VERBOSE, "add", null)
        messages = messages.toMutableList().apply {
            add(message)
            if (size > 1)
                sortBy { it.sentDate }
        }
    }

    fun addAll(msgList: List<SdkMessage>) {
        logWithException(Logger.Level.VERBOSE, "addAll", null)
        messages = messages.toMutableList().apply {
            // New messages are inserted at the front before the stable sort, so on an equal
            // sentDate they end up ahead of messages already held.
            addAll(0, msgList)
            if (size > 1) {
                sortBy { it.sentDate }
            }
        }
    }

    fun findMessageById(id: String) = messages.firstOrNull { it.messageId == id }

    fun containsMessageOfType(className: Class<*>) =
        messages.filter { className.isInstance(it) }.isNotEmpty()

    fun getMessages(): List<SdkMessage> {
        return messages
    }
}
