package com.zendevia.player.pager.livestreamplayer.internal.details.domain

import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Streamable

/** What a livestream's replay plays: its video, from the second it starts at. */
internal class LivestreamDetailsRepository(private val streamable: Streamable) {
    val livestreamId get() = streamable.id

    val replayUrl: String? get() = streamable.replay?.replayUrl ?: (streamable as? Livestream)?.playbackUrl

    val replayStartMillis: Long get() = (streamable.replay?.skipsTo ?: 0) * 1000L
}
