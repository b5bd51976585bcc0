package com.telverio.androidsdk.internal.ui.feed.content

import com.telverio.androidsdk.JOINAnalyticsPlayer

/**
 * Forwards player analytics of a feed event to the player's analytics listener, if any.
 */
internal class AnalyticsCallback(
    private val player: ContentPlayer,
    private val eventName: String,
) : (JOINAnalyticsPlayer) -> Unit {

    override fun invoke(analyticsPlayer: JOINAnalyticsPlayer) {
        // Does nothing when no analytics listener is set. The event name is only mapped to a type
        // in that case.
        player.joinAnalyticsListener?.onPlayerAnalyticsCallback(
            player.getEventType(eventName),
            analyticsPlayer,
        )
    }
}
