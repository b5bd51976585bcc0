/*
 * Follows livestreams, one socket each, and turns their channel messages into status updates.
 * channel opens a socket for an id not yet followed, starts collecting its messages before
 * connecting with a refreshed access token, and emits each message that maps to a status. leaveAll
 * disconnects and cancels every socket and empties the map, so a later channel call joins afresh.
 */
package com.zendevia.feed

import com.zendevia.authentication.Authenticator
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.feed.websocket.FeedWebSocketService
import com.zendevia.feed.websocket.StreamableStatusUpdate
import com.zendevia.network.websocket.WebSocketClient
import com.zendevia.network.websocket.WebSocketConnectResult
import com.zendevia.network.websocket.WebSocketMessage
import com.zendevia.network.websocket.internal.OkHttpWebSocketClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * The feed's livestream channels: each livestream of the feed is followed on its own socket joined
 * to its channel (with the viewer's token) at [webSocketUrl], and its status changes come out of
 * [statusUpdates].
 */
internal class FeedWebSocketServiceImpl(
    private val authenticator: Authenticator,
    private val feedLogger: FeedLogger,
    private val webSocketUrl: String,
) : FeedWebSocketService {
    /**
     * SupervisorJob: one channel's failing coroutine leaves the others running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val channels = ConcurrentHashMap<String, Pair<WebSocketClient, Job>>()

    /**
     * With an unbounded buffer, emit never suspends the collectors; with no subscriber, an update
     * is dropped.
     */
    override val statusUpdates = MutableSharedFlow<StreamableStatusUpdate>(extraBufferCapacity = Int.MAX_VALUE)

    override fun channel(id: String) {
        // A call for an id already held does nothing.
        channels.computeIfAbsent(id) {
            val client = OkHttpWebSocketClient(webSocketUrl, "live_stream:$id")
            client to scope.launch {
                // Started undispatched, collection begins before connect, so early messages are
                // not missed.
                launch(start = CoroutineStart.UNDISPATCHED) {
                    client.messagesFlow.collect { message -> statusUpdateOf(id, message)?.let { statusUpdates.emit(it) } }
                }
                val result = client.connect(mapOf("token" to authenticator.getRefreshedToken().accessToken))
                // A failed connect is only logged and the entry stays, so channel for this id does
                // nothing until leaveAll.
                if (result != WebSocketConnectResult.Success) feedLogger.e("No channel for livestream $id: $result")
            }
        }
    }

    override fun leaveAll() {
        channels.values.forEach { (client, job) ->
            client.disconnect()
            job.cancel()
        }
        channels.clear()
    }

    /** The status (and replay, one with a URL) a message of the livestream's channel tells, if any. */
    private fun statusUpdateOf(id: String, message: WebSocketMessage): StreamableStatusUpdate? {
        // phx_reply takes the payload's status by name, ignoring case (e.g. "paused" gives
        // PAUSED), and is dropped when none matches; update_live_stream gives a null status and
        // carries only the replay.
        val status = when (message.eventType) {
            "phx_reply" -> LivestreamStatus.entries.firstOrNull { it.name.equals(message.payload["status"] as? String, ignoreCase = true) } ?: return null
            "start_live_stream", "resume_live_stream" -> LivestreamStatus.ACTIVE
            "pause_live_stream" -> LivestreamStatus.PAUSED
            "complete_live_stream" -> LivestreamStatus.COMPLETED
            "update_live_stream" -> null
            else -> return null
        }
        // skips_to counts only as a Double and is truncated, e.g. 12.9 gives 12.
        val replay = ((message.payload["live_stream_detail"] as? Map<*, *>)?.get("replay") as? Map<*, *>)
            ?.takeIf { it["url"] is String }?.let { LivestreamReplay(it["url"] as? String, (it["skips_to"] as? Double)?.toInt()) }
        return StreamableStatusUpdate(id, status, replay)
    }
}
