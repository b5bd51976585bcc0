/*
 * Connects in two steps, opening the socket and then joining topic; only an ok join sets joinRef,
 * which connect and sendMessage treat as being connected. Each push parks a deferred in replies
 * under its ref for the listener to complete, while other events on the topic go to messagesFlow.
 * Closing, whether requested or caused by the current socket failing or closing, clears socket and
 * joinRef and fails every waiting push.
 */
package com.zendevia.network.websocket.internal

import com.google.gson.Gson
import com.zendevia.network.websocket.WebSocketClient
import com.zendevia.network.websocket.WebSocketConnectResult
import com.zendevia.network.websocket.WebSocketDisconnectResult
import com.zendevia.network.websocket.WebSocketError
import com.zendevia.network.websocket.WebSocketMessage
import com.zendevia.network.websocket.WebSocketSendMessageResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * A [WebSocketClient] on OkHttp speaking the Phoenix channel protocol (v2 frames
 * `[join_ref, ref, topic, event, payload]`): [connect] opens `{url}/websocket` and joins [topic];
 * each message sent is a push whose reply is matched by its ref. Numbers in payloads come as Double.
 */
internal class OkHttpWebSocketClient(
    private val url: String,
    private val topic: String,
    private val timeoutMillis: Long = 10_000,
) : WebSocketClient {
    private val gson = Gson()
    private val refs = AtomicInteger()
    /**
     * Keyed by the ref string of each push; a reply whose push already timed out finds no entry
     * and is dropped.
     */
    private val replies = ConcurrentHashMap<String, CompletableDeferred<WebSocketMessage>>()

    @Volatile
    private var socket: WebSocket? = null

    @Volatile
    private var joinRef: String? = null

    /**
     * With no replay, events emitted while nobody collects are lost; the unbounded extra buffer
     * lets tryEmit succeed for slow collectors.
     */
    override val messagesFlow: SharedFlow<WebSocketMessage> = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    override suspend fun connect(params: Map<String, String?>): WebSocketConnectResult {
        if (joinRef != null) return WebSocketConnectResult.AlreadyConnected
        val opened = CompletableDeferred<Throwable?>()
        // A ws prefix becomes http (and wss becomes https) because toHttpUrl parses only those
        // schemes, which newWebSocket also accepts. With params {token=t, user=null} the query is
        // vsn=2.0.0&token=t.
        val address = "${url.trimEnd('/')}/websocket".replace(Regex("^ws"), "http").toHttpUrl().newBuilder()
            .addQueryParameter("vsn", "2.0.0")
            .apply { params.forEach { (name, value) -> value?.let { addQueryParameter(name, it) } } }
            .build()
        // The derived client shares the companion client's pool; pings every timeoutMillis let
        // OkHttp report a dead connection through onFailure.
        val webSocket = client.newBuilder().pingInterval(timeoutMillis, TimeUnit.MILLISECONDS).build()
            .newWebSocket(Request.Builder().url(address).build(), Listener(opened))
        // withTimeoutOrNull yields null both on timeout and on a clean open, so the next check
        // uses isCompleted to tell them apart.
        val failure = withTimeoutOrNull(timeoutMillis) { opened.await() }
        if (!opened.isCompleted || failure != null) {
            webSocket.cancel()
            return failure?.let { WebSocketConnectResult.Failure.ConnectionError(WebSocketError("phx_error", emptyMap(), null, it)) }
                ?: WebSocketConnectResult.Failure.ConnectionTimeout
        }
        socket = webSocket
        // The join uses one value as both join_ref and ref; refs only grow, so refs stay unique
        // across reconnects of this client.
        val ref = refs.incrementAndGet().toString()
        val reply = push(webSocket, ref, ref, "phx_join", emptyMap())
        return when {
            reply == null -> WebSocketConnectResult.Failure.ConnectionTimeout.also { close() }
            reply.status != "ok" -> WebSocketConnectResult.Failure.ConnectionError(
                WebSocketError(reply.eventType, reply.payload, reply.status, null),
            ).also { close() }
            else -> {
                // Setting joinRef only here means a socket that opened but was refused, or timed
                // out on the join, never counts as connected.
                joinRef = ref
                (messagesFlow as MutableSharedFlow).tryEmit(reply)
                WebSocketConnectResult.Success
            }
        }
    }

    override fun disconnect(): WebSocketDisconnectResult {
        if (socket == null) return WebSocketDisconnectResult.Failure.NoConnection
        close()
        return WebSocketDisconnectResult.Success
    }

    override suspend fun sendMessage(message: WebSocketMessage): WebSocketSendMessageResult {
        val webSocket = socket
        val join = joinRef
        if (webSocket == null || join == null) return WebSocketSendMessageResult.Failure.NoConnection
        // close clears socket before failing the waiting pushes, so a null reply with socket gone
        // is reported as NoConnection rather than Timeout.
        val reply = push(webSocket, join, refs.incrementAndGet().toString(), message.eventType, message.payload)
            ?: return if (socket == null) WebSocketSendMessageResult.Failure.NoConnection else WebSocketSendMessageResult.Failure.Timeout
        return if (reply.status == "ok") WebSocketSendMessageResult.Success(reply)
        else WebSocketSendMessageResult.Failure.WebSocketFailure(WebSocketError(reply.eventType, reply.payload, reply.status, null))
    }

    /** Sends a push and waits for its reply; null when it can't be sent or no reply comes in time. */
    private suspend fun push(webSocket: WebSocket, join: String, ref: String, event: String, payload: Map<String, Any?>): WebSocketMessage? {
        val reply = CompletableDeferred<WebSocketMessage>()
        // Registered before sending, so a reply that arrives at once still finds its deferred;
        // finally removes it on every path.
        replies[ref] = reply
        try {
            if (!webSocket.send(gson.toJson(listOf(join, ref, topic, event, payload)))) return null
            return withTimeoutOrNull(timeoutMillis) { reply.await() }
        } catch (e: IOException) {
            return null
        } finally {
            replies.remove(ref)
        }
    }

    private fun close() {
        socket?.close(1000, null)
        socket = null
        joinRef = null
        replies.values.forEach { it.completeExceptionally(IOException("The socket is closed")) }
    }

    private inner class Listener(private val opened: CompletableDeferred<Throwable?>) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            opened.complete(null)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = gson.fromJson(text, List::class.java)
            if (frame.size < 5 || frame[2] != topic) return
            val event = frame[3] as String
            val payload = frame[4] as? Map<String, Any?> ?: emptyMap()
            if (event == "phx_reply") {
                // A reply's payload holds status and response; only response becomes the message
                // payload, and status is kept apart.
                val message = WebSocketMessage(event, payload["response"] as? Map<String, Any?> ?: emptyMap(), payload["status"] as? String)
                replies[frame[1]]?.complete(message)
            } else {
                (messagesFlow as MutableSharedFlow).tryEmit(WebSocketMessage(event, payload, null))
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            opened.complete(t)
            // The identity check stops a socket that was cancelled during connect, and never
            // stored, from closing the current one.
            if (socket === webSocket) close()
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            if (socket === webSocket) close()
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
