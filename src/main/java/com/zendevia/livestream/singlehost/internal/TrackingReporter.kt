/*
 * Pairs a livestream tracker with the livestream id that the player's reports carry.
 */
package com.zendevia.livestream.singlehost.internal

import com.zendevia.livestream.tracking.LivestreamTracker

internal class TrackingReporter(
    val tracker: LivestreamTracker,
    val livestreamId: String
)
