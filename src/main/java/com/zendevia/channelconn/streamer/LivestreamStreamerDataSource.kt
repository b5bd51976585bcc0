/*
 * Describes the streamer event stream: a ResetEvent holds the whole set on joining, and each
 * StreamerEvent reports one streamer joining, changing or leaving.
 */
package com.zendevia.channelconn.streamer

import com.zendevia.common.livestream.LivestreamStreamer
import kotlinx.coroutines.flow.Flow

interface LivestreamStreamerDataSource {
    /** The hosts streaming on joining, and each who joins, leaves or is renamed. */
    val streamerEventFlow: Flow<LivestreamStreamerEvent>
}

sealed class LivestreamStreamerEvent {
    sealed class StreamerEvent : LivestreamStreamerEvent() {
        data class Join(val streamer: LivestreamStreamer) : StreamerEvent()

        data class Update(val streamer: LivestreamStreamer) : StreamerEvent()

        data class Leave(val streamer: LivestreamStreamer) : StreamerEvent()
    }

    /**
     * Being a Set, it holds equal streamers only once.
     */
    data class ResetEvent(val streamers: Set<LivestreamStreamer>) : LivestreamStreamerEvent()
}
