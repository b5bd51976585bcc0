package com.zendevia.datatracking.internal.filters

import com.zendevia.ads.AdSettingsRepository
import com.zendevia.datatracking.TrackingEvent

/**
 * Filters the duplicate [TrackingEvent]s to make sure they are only received once. This filter can be turned off or on using the
 * [AdSettingsRepository].
 * [com.zendevia.datatracking.TrackingEvent.isRepeatable] can also be used to turn off duplicate filtering.
 */
internal class DuplicateEventFilter(
    private val adSettingsRepository: AdSettingsRepository,
) : TrackingEventFilter {

    /**
     * Grows with every non-repeatable id that passes; nothing is ever removed.
     */
    private val uniqueIds = mutableSetOf<String>()

    override suspend fun filterEvent(event: TrackingEvent): Boolean {
        val adSettings = adSettingsRepository.getEffectiveAdSettings()
        // Null settings count as duplicate tracking off, so filtering stays on.
        return if (adSettings?.duplicateTracking == true) {
            // Duplicate tracking is enabled: don't filter duplicate events
            false
        } else if (event.isRepeatable) {
            // Dont filter repeatable events
            false
        } else if (uniqueIds.contains(event.uniqueId)) {
            // True drops the event because this uniqueId has already passed once.
            true
        } else {
            uniqueIds.add(event.uniqueId)
            false
        }
    }
}
