package com.zendevia.player.pager.livestreamplayer.internal.eventtracking

import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.common.Playable
import com.zendevia.uikit.toPlayable

/** Builds the tracked events of the livestream screens, with the livestream (live, replay or trailer) as their playable. */
internal object LivestreamEventPayloadBuilder {
    fun playable(streamable: Streamable): Playable = when (streamable) {
        is Livestream -> streamable.toPlayable()
        is ShowroomLivestream -> streamable.toPlayable()
    }

    fun progress(streamable: Streamable): TrackingEvent = TrackingEvent.PlaybackEvent.OnPlaybackProgress(playable(streamable))

    fun ended(streamable: Streamable): TrackingEvent = TrackingEvent.PlaybackEvent.PlaybackEnded(playable(streamable))
}
