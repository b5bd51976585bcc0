/*
 * Turns incoming "message" events into LivestreamChatMessage values and emits them downstream. Any
 * event not named in ChatDataSourceImpl.messageEvents is dropped without reading its payload.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.common.livestream.LivestreamChatMessage
import kotlinx.coroutines.flow.FlowCollector

// Maps messages from the web socket flows to chat events.
// Ignores messages are not relevant to chat.
internal class ChatMessageMapper(private val downstream: FlowCollector<LivestreamChatMessage>, private val dataSource: ChatDataSourceImpl) : FlowCollector<ChannelMessage> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: ChannelMessage) {
        val messageEvents = ChatDataSourceImpl.messageEvents
        val channelMessage =
            if (!messageEvents.contains(value.event)) null else {
                // These are hard casts. A missing key or a value of another type throws instead of
                // skipping the message. "elapsed_time" must arrive as a Double, not as an Int.
                val id = value.payload["id"] as String
                val elapsedTime = value.payload["elapsed_time"] as Double
                val username = value.payload["username"] as String
                val userType = value.payload["user_type"] as String
                val chatText = value.payload["text"] as String
                LivestreamChatMessage(
                    id,
                    elapsedTime,
                    username,
                    userType,
                    chatText
                )
            }
        channelMessage?.let { downstream.emit(it) }
    }
}
