/*
 * Passes a chat-enabled flag downstream only from a "phx_reply" whose status is not "error"; all
 * other messages are dropped.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ChatEnabledMapper(private val downstream: FlowCollector<Boolean>, private val dataSource: ChatDataSourceImpl) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val messageEvents = ChatDataSourceImpl.messageEvents
        val channelMessage = if (value.event == "phx_reply") if (value.status != "error") {
            val enabled = value.payload["chat_enabled"]
            // A missing or non-Boolean "chat_enabled" becomes null, so nothing is emitted.
            if (enabled != null) enabled as? Boolean else null
        } else null else null
        channelMessage?.let { downstream.emit(it) }
    }
}
