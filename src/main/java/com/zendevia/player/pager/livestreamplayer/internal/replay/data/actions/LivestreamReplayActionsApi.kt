package com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions

import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.getReplayList

/**
 * What the host did during a livestream, for its replay: the channel's messages (a poll created, an
 * entity highlighted, a message pinned, an announcement), each at the second of the stream it came.
 */
internal class LivestreamReplayActionsApi(private val httpClient: HttpClient, private val gson: Gson) {
    /** Throws when the backend can't be reached or answers an error. */
    suspend fun getActions(livestreamId: String): List<LivestreamReplayAction> =
        httpClient.getReplayList(gson, livestreamId, "replay_actions", "actions").map { action ->
            @Suppress("UNCHECKED_CAST")
            LivestreamReplayAction(
                elapsedMillis = ((action["elapsed_time"] as Number).toDouble() * 1000).toLong(),
                event = action["event"] as String,
                payload = action["payload"] as? Map<String, Any?> ?: emptyMap(),
            )
        }
}

/** A message of the livestream's channel, [elapsedMillis] into the stream. */
internal data class LivestreamReplayAction(val elapsedMillis: Long, val event: String, val payload: Map<String, Any?>)
