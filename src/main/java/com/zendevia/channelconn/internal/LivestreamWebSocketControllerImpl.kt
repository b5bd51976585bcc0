/*
 * Adapts a generic WebSocket client to the livestream channel API. Outgoing ChannelMessages become
 * WebSocketMessages and are sent through the client. Each client result type is translated into
 * the matching livestream result, and replies and errors are turned back into ChannelMessages by
 * the two private mappers at the end. Connecting passes the embed instance id and a stored
 * username as connection parameters. Incoming traffic goes to a MessageChannel built from the
 * client's message flow.
 */
package com.zendevia.channelconn.internal

import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.LivestreamWebSocketDisconnectResult
import com.zendevia.channelconn.internal.username.UsernameStorage
import com.zendevia.network.websocket.WebSocketClient
import com.zendevia.network.websocket.WebSocketConnectResult
import com.zendevia.network.websocket.WebSocketDisconnectResult
import com.zendevia.network.websocket.WebSocketError
import com.zendevia.network.websocket.WebSocketMessage
import com.zendevia.network.websocket.WebSocketSendMessageResult
import java.net.UnknownHostException

internal class LivestreamWebSocketControllerImpl(
    private val embedInstanceId: String,
    private val usernameStorage: UsernameStorage,
    private val webSocketClient: WebSocketClient
) : LivestreamWebSocketController,
    MessageObservable,
    ChannelStateListener {

    /**
     * Built once at construction from the client's messages flow, with this controller also passed
     * in.
     */
    val messageProcessor: MessageChannel = MessageChannel(webSocketClient.messagesFlow, this)

    override suspend fun sendMessage(message: ChannelMessage): SendResult {
        val messageResult = webSocketClient.sendMessage(
            message = WebSocketMessage(
                message.eventType,
                message.payload,
                message.status
            )
        )

        // Each send outcome maps to one SendResult. For a socket failure the error text falls back
        // in order: a String under payload key "message", then the throwable's message, then
        // "Unknown error". For example, a payload value of 42 under "message" is not a String, so
        // a throwable message would be used instead.
        return when (messageResult) {
            is WebSocketSendMessageResult.Success ->
                SendResult.SendSuccess(messageResult.response.mapToChannelMessage())

            WebSocketSendMessageResult.Failure.NoConnection -> SendResult.NoConnection

            WebSocketSendMessageResult.Failure.Timeout -> SendResult.SendTimeoutResult

            is WebSocketSendMessageResult.Failure.WebSocketFailure -> SendResult.SendErrorResult(
                messageResult.error.payload["message"] as? String
                    ?: messageResult.error.throwable?.message
                    ?: "Unknown error",
                messageResult.error.mapToChannelMessage()
            )
        }
    }

    override suspend fun connect(): LivestreamWebSocketConnectResult {
        // The username is read at every connect call, so a value saved later takes effect on the
        // next connect.
        val username = usernameStorage.storage.getString("chat_username")
        // Blank usernames are sent as null
        val result = webSocketClient.connect(
            params = mapOf(
                "uuid" to embedInstanceId,
                "username" to username.ifBlank { null }
            )
        )
        return when (result) {
            WebSocketConnectResult.Success -> LivestreamWebSocketConnectResult.Success
            // Being already connected counts as success, so a repeated connect call does not
            // report a failure.
            WebSocketConnectResult.AlreadyConnected -> LivestreamWebSocketConnectResult.Success
            WebSocketConnectResult.Failure.ConnectionTimeout -> LivestreamWebSocketConnectResult.Failure.ConnectionTimeout
            is WebSocketConnectResult.Failure.ConnectionError -> when {
                // This check comes first: a status of "error" in any letter case means the server
                // refused, even when the throwable is an UnknownHostException. The reason falls
                // back from payload "reason" to the throwable message to "Unknown Error".
                result.error.status.equals("error", true) ->
                    LivestreamWebSocketConnectResult.Failure.ConnectionRejected(
                        reason = result.error.payload["reason"] as? String
                            ?: result.error.throwable?.message
                            ?: "Unknown Error"
                    )

                // Only a failed host lookup is reported as no connection; any other error without
                // an "error" status becomes an unknown error.
                result.error.throwable is UnknownHostException -> LivestreamWebSocketConnectResult.Failure.NoConnectionError
                else -> LivestreamWebSocketConnectResult.Failure.UnknownConnectionError
            }
        }
    }

    /**
     * Unlike connect, this is not suspending, and the client's disconnect result is mapped one to
     * one.
     */
    override fun disconnect(): LivestreamWebSocketDisconnectResult {
        val result = webSocketClient.disconnect()
        return when (result) {
            WebSocketDisconnectResult.Success -> LivestreamWebSocketDisconnectResult.Success
            WebSocketDisconnectResult.Failure.NoConnection -> LivestreamWebSocketDisconnectResult.Failure.NoConnection
        }
    }

    private fun WebSocketMessage.mapToChannelMessage(): ChannelMessage =
        ChannelMessage(eventType, payload, status)

    /**
     * Errors keep their event type, payload and status, so callers of sendMessage receive them in
     * the same shape as normal replies.
     */
    private fun WebSocketError.mapToChannelMessage(): ChannelMessage =
        ChannelMessage(eventType, payload, status)
}
