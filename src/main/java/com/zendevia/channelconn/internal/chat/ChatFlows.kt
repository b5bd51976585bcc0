/*
 * Builds the chat flows from the channel's messages. Each flow is cold and collects upstream anew
 * for every collector. The enabled and message flows hand each message to a mapper, together with
 * the emitting collector and the data source.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.common.livestream.LivestreamChatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ChatEnabledFlow(upstream: Flow<ChannelMessage>, dataSource: ChatDataSourceImpl): Flow<Boolean> =
    flow { upstream.collect(ChatEnabledMapper(this, dataSource)) }

internal fun ChatEventFlow(upstream: Flow<ChannelMessage>, dataSource: ChatDataSourceImpl): Flow<LivestreamChatMessage> =
    flow { upstream.collect(ChatMessageMapper(this, dataSource)) }

/** Whether the chat is moderated, from a reply that is not an error ("chat_controlled"). */
internal fun ChatControlledFlow(upstream: Flow<ChannelMessage>, dataSource: ChatDataSourceImpl): Flow<Boolean> = flow {
    // A reply whose status is null also counts as not an error. A chat_controlled value that is
    // not a Boolean emits nothing.
    upstream.collect { message ->
        if (message.event == "phx_reply" && message.status != "error") (message.payload["chat_controlled"] as? Boolean)?.let { emit(it) }
    }
}
