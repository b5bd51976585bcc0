package com.zendevia.player.pager.livestreamplayer.internal.eventtracking

import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import kotlinx.coroutines.delay

/** Tracks a livestream's progress while the viewer watches it. */
internal interface LivestreamProgressTracker {
    /** Tracks [streamable]'s progress once a second until the caller is cancelled (the stream paused or left). */
    suspend fun track(streamable: Streamable)
}

internal class LivestreamProgressTrackerImpl(
    private val eventTrackingRepository: EventTrackingRepository,
    private val timeHelper: TimeHelper,
    private val eventTracker: EventTracker,
) : LivestreamProgressTracker {
    override suspend fun track(streamable: Streamable) {
        val playable = LivestreamEventPayloadBuilder.playable(streamable)
        // The stream's tracking configuration, fetched before the first progress so that it goes out with its pixels.
        eventTrackingRepository.getConfigModels(playable)
        val start = timeHelper.currentTime()
        while (true) {
            eventTracker.track(LivestreamEventPayloadBuilder.progress(streamable))
            // On the second since the stream started playing, however long tracking took.
            delay(PROGRESS_INTERVAL_MILLIS - (timeHelper.currentTime() - start) % PROGRESS_INTERVAL_MILLIS)
        }
    }

    private companion object {
        const val PROGRESS_INTERVAL_MILLIS = 1000L
    }
}
