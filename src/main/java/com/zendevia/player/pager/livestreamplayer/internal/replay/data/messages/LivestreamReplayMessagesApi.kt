package com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages

import com.zendevia.common.livestream.LivestreamChatMessage
import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.getReplayList

/** The chat messages of a livestream, for its replay. */
internal class LivestreamReplayMessagesApi(private val httpClient: HttpClient, private val gson: Gson) {
    /** Throws when the backend can't be reached or answers an error. */
    suspend fun getMessages(livestreamId: String): List<LivestreamChatMessage> =
        httpClient.getReplayList(gson, livestreamId, "replay_messages", "messages").map { message ->
            LivestreamChatMessage(
                id = message["id"] as String,
                elapsedTime = (message["elapsed_time"] as Number).toDouble(),
                username = message["username"] as String,
                userType = message["user_type"] as String,
                text = message["text"] as String,
            )
        }
}
