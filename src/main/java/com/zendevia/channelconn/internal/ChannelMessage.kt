package com.zendevia.channelconn.internal

import com.zendevia.network.websocket.WebSocketMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A message of the livestream's channel; [status] is a reply's, null for pushes. */
data class ChannelMessage(val event: String, val payload: Map<String, Any?>, val status: String?) {
    val eventType: String get() = event
}

/** Where the channel's messages are read (the controller). */
interface MessageObservable

/** Where messages are sent to the channel (the controller). */
interface ChannelStateListener {
    suspend fun sendMessage(message: ChannelMessage): SendResult
}

/** The socket's messages as channel messages, for the flows of the data sources. */
internal class MessageChannel(
    private val upstream: Flow<WebSocketMessage>,
    private val listener: ChannelStateListener,
) : Flow<ChannelMessage> {
    override suspend fun collect(collector: FlowCollector<ChannelMessage>) =
        upstream.collect { collector.emit(ChannelMessage(it.eventType, it.payload, it.status)) }
}

/** A send's outcome: the channel's reply, or what failed. */
sealed class SendResult {
    data class SendSuccess(val message: ChannelMessage) : SendResult()

    object NoConnection : SendResult()

    object SendTimeoutResult : SendResult()

    data class SendErrorResult(val cause: String, val message: ChannelMessage) : SendResult()
}

typealias SendSuccess = SendResult.SendSuccess

typealias NoConnection = SendResult.NoConnection

typealias SendTimeoutResult = SendResult.SendTimeoutResult

typealias SendErrorResult = SendResult.SendErrorResult
