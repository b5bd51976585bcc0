/*
 * Builds a FeedAnalyticsValue snapshot of one story and passes it, with the event name, to the
 * view model's sendFeedEvent. The view model calls back with an analytics player, and a new
 * AnalyticsCallback forwards it to the player's analytics listener under the same event name.
 */
package com.telverio.androidsdk.internal.ui.feed.content

import com.telverio.androidsdk.internal.ui.feed.model.FeedAnalyticsValue
import com.telverio.androidsdk.internal.ui.feed.model.FeedValue

/**
 * Sends a feed event with the analytics values of the given story.
 */
internal class FeedEventSender(
    private val joinStoryView: FeedValue,
    private val currentIndex: Int,
    private val player: ContentPlayer,
) : (String, String?) -> Unit {

    override fun invoke(eventName: String, eventStormId: String?) {
        val analyticsValue = FeedAnalyticsValue(
            joinStoryView.analytics,
            joinStoryView.chapters.size,
            joinStoryView.interactions.size,
            joinStoryView.title,
            currentIndex,
        )

        val analyticsCallback = AnalyticsCallback(player, eventName)
        player.viewModel.sendFeedEvent(
            eventName,
            analyticsValue,
        ) { analyticsCallback(it) }
    }
}
