/*
 * Decides whether a tracking event is dropped, based on the current tracking level. The level is
 * read fresh on every call. ESSENTIAL_ONLY is the only level that fetches environment settings and
 * matches the event name against the configured block and allow lists.
 */
package com.zendevia.tracking.filter.internal

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EventTrackingConfig
import com.zendevia.tracking.TrackingLevel
import com.zendevia.tracking.filter.TrackingFilter

internal class ConfigBasedTrackingFilter(
    private val getTrackingLevel: () -> TrackingLevel,
    private val environmentSettingsRepository: EnvironmentSettingsRepository,
    private val asteriskNotationFilterMatcher: AsteriskNotationFilterMatcher,
) : TrackingFilter {

    override suspend fun shouldDrop(eventName: String): Boolean {
        // The when has no else branch, so adding a TrackingLevel value will fail to compile until
        // it is handled here.
        return when (getTrackingLevel.invoke()) {
            TrackingLevel.ALL -> false
            TrackingLevel.NONE -> true
            TrackingLevel.ESSENTIAL_ONLY -> shouldDropEvent(eventName)
        }
    }

    /**
     * The settings are fetched on every call, so each event under ESSENTIAL_ONLY waits for the
     * repository.
     */
    private suspend fun shouldDropEvent(eventName: String): Boolean =
        environmentSettingsRepository
            .fetch()
            .environmentConfig
            .eventTrackingConfig
            .let { filters: EventTrackingConfig ->
                val isBlocked = asteriskNotationFilterMatcher.matches(eventName, filters.eventBlockList)
                // Checking to see if event is explicitly allowed
                val isAllowed = asteriskNotationFilterMatcher.matches(eventName, filters.eventAllowList)

                // The allow list overrides the block list. An event that matches only the block
                // list is dropped, while one that matches both lists, or does not match the block
                // list, is kept.
                if (!isBlocked) {
                    false
                } else {
                    !isAllowed
                }
            }

}
