package com.zendevia.network.websocket

import kotlinx.coroutines.flow.Flow

/**
 * A socket joined to one channel of the backend's socket server: what the channel pushes comes out
 * of [messagesFlow], and each message sent gets the channel's reply.
 */
interface WebSocketClient {
    /** The channel's pushes, and the reply to the join (event "phx_reply"). */
    val messagesFlow: Flow<WebSocketMessage>

    /** Opens the socket with the params in its query (null ones left out) and joins the channel. */
    suspend fun connect(params: Map<String, String?>): WebSocketConnectResult

    fun disconnect(): WebSocketDisconnectResult

    suspend fun sendMessage(message: WebSocketMessage): WebSocketSendMessageResult
}

/** A message of the channel; [status] is a reply's ("ok", "error"), null for pushes. */
data class WebSocketMessage(val eventType: String, val payload: Map<String, Any?>, val status: String?)

/** What failed: the channel's error reply, or the socket's [throwable]. */
data class WebSocketError(val eventType: String, val payload: Map<String, Any?>, val status: String?, val throwable: Throwable?)

sealed class WebSocketConnectResult {
    data object Success : WebSocketConnectResult()

    data object AlreadyConnected : WebSocketConnectResult()

    sealed class Failure : WebSocketConnectResult() {
        data object ConnectionTimeout : Failure()

        data class ConnectionError(val error: WebSocketError) : Failure()
    }
}

sealed class WebSocketDisconnectResult {
    data object Success : WebSocketDisconnectResult()

    sealed class Failure : WebSocketDisconnectResult() {
        data object NoConnection : Failure()
    }
}

sealed class WebSocketSendMessageResult {
    data class Success(val response: WebSocketMessage) : WebSocketSendMessageResult()

    sealed class Failure : WebSocketSendMessageResult() {
        data object NoConnection : Failure()

        data object Timeout : Failure()

        data class WebSocketFailure(val error: WebSocketError) : Failure()
    }
}
