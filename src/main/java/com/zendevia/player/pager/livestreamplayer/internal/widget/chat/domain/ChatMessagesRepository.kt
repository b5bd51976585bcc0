/*
 * Turns a livestream channel's chat and pin data sources into the chat's state for the view
 * models. Incoming messages are batched and folded into a rolling list capped at
 * MAX_CHAT_MESSAGES, and each spent batch goes back to a shared pool. Pin events become the pinned
 * text or null. Each sent message is tagged with a fresh random UUID.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.utils.PoolUtil
import com.zendevia.player.pager.livestreamplayer.internal.utils.chunked
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import java.util.UUID

/** A livestream's chat: its messages so far (the latest last), whether viewers may write, the message the host pinned. */
internal interface ChatMessagesRepository {
    val messages: Flow<List<LivestreamChatMessage>>

    val chatEnabled: Flow<Boolean>

    val pinnedMessage: Flow<String?>

    suspend fun sendMessage(text: String): LivestreamChatSendResult
}

/** The live chat of the livestream's channel; incoming messages are taken in batches, at most one a [CHAT_BATCH_MILLIS]. */
internal fun ChatMessagesRepository(chat: LivestreamChatDataSource, pins: LivestreamPinMessageDataSource): ChatMessagesRepository =
    object : ChatMessagesRepository {
        // runningFold emits the empty list first, then one list per batch. With 95 shown and a
        // batch of 10, the 105 combined messages are cut to the latest 100. The batch is cleared
        // and released to the pool only after shown + batch has copied its messages into a new
        // list.
        override val messages = chat.chatEventFlow.chunked(MAX_CHAT_MESSAGES, CHAT_BATCH_MILLIS)
            .runningFold(emptyList<LivestreamChatMessage>()) { shown, batch ->
                (shown + batch).takeLast(MAX_CHAT_MESSAGES).also { PoolUtil.instance.pool.release((batch as java.util.LinkedList<*>).apply { clear() }) }
            }

        override val chatEnabled = chat.chatEnabledFlow

        // A reset event is unwrapped to the event it carries. Only a Pinned event yields text, so
        // an unpin, or a reset carrying anything but a pin, clears the message to null.
        override val pinnedMessage = pins.pinMessageEventFlow.map { event ->
            when (val pin = if (event is LivestreamPinMessageEvent.ResetEvent) event.event else event) {
                is LivestreamPinMessageEvent.PinMessageEvent.Pinned -> pin.text
                else -> null
            }
        }

        override suspend fun sendMessage(text: String) = chat.sendChatMessage(UUID.randomUUID(), text)
    }

internal const val MAX_CHAT_MESSAGES = 100
internal const val CHAT_BATCH_MILLIS = 250L
