/*
 * Folds the channel's streamer events into the set of hosts currently streaming, starting from an
 * empty set and emitting a new set after each event.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain

import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import com.zendevia.common.livestream.LivestreamStreamer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.runningFold

/** The hosts streaming a multi-host livestream, as its channel tells who joins, leaves or is renamed. */
internal class ActiveStreamersRepository(dataSource: LivestreamStreamerDataSource) {
    /**
     * runningFold emits the empty seed first, then one set per event. Join first drops any host
     * with the same uid, so a repeated join replaces rather than duplicates. Update swaps the
     * matching host in place and leaves the set as it was for an unknown uid. Reset replaces the
     * whole set.
     */
    val activeStreamers: Flow<Set<LivestreamStreamer>> = dataSource.streamerEventFlow.runningFold(emptySet()) { streamers, event ->
        when (event) {
            is LivestreamStreamerEvent.ResetEvent -> event.streamers
            is LivestreamStreamerEvent.StreamerEvent.Join -> streamers.filterNot { it.uid == event.streamer.uid }.toSet() + event.streamer
            is LivestreamStreamerEvent.StreamerEvent.Update -> streamers.map { if (it.uid == event.streamer.uid) event.streamer else it }.toSet()
            is LivestreamStreamerEvent.StreamerEvent.Leave -> streamers.filterNot { it.uid == event.streamer.uid }.toSet()
        }
    }
}
