/*
 * Throttles playback progress events per playable id: the first one for an id passes, and any
 * later one arriving under 1000 ms after the last one let through is dropped (true means filter
 * out). The in-memory map is never cleared; other events always pass.
 */
package com.zendevia.datatracking.internal.filters

import com.zendevia.datatracking.TrackingEvent
import java.util.Calendar

/**
 * Filters the Playback Progress Tracking events to make sure they are received every 1 second only.
 */
internal class PlaybackProgressFilter : TrackingEventFilter {

    private val lastFiredTimestamps = mutableMapOf<String, Long>()

    override suspend fun filterEvent(event: TrackingEvent): Boolean {
        if (event is TrackingEvent.PlaybackEvent.OnPlaybackProgress) {
            return if (!lastFiredTimestamps.containsKey(event.playable.id)) {
                lastFiredTimestamps[event.playable.id] = Calendar.getInstance().time.time
                false
            } else {
                val lastFiredTimestamp = lastFiredTimestamps[event.playable.id] ?: 0L
                // Example: one kept at 10,000 means 10,600 is dropped, while 11,050 passes and
                // becomes the new mark.
                if (Calendar.getInstance().time.time - lastFiredTimestamp < 1000) {
                    true
                } else {
                    lastFiredTimestamps[event.playable.id] = Calendar.getInstance().time.time
                    false
                }
            }
        }
        return false
    }
}
