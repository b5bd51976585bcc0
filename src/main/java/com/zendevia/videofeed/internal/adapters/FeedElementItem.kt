package com.zendevia.videofeed.internal.adapters

import com.zendevia.common.feed.FeedElement

/**
 * An item of a feed's list: its element, whether it plays its muted preview, and whether it is covered because it
 * plays in picture-in-picture. The view holder reads the same item as [FeedItem].
 */
data class FeedElementItem(
    val shouldAutoplay: Boolean,
    val doesOpenInPip: Boolean,
    val feedElement: FeedElement,
) {
    val element get() = feedElement
    val isActive get() = shouldAutoplay
    val showOverlay get() = doesOpenInPip
}

typealias FeedItem = FeedElementItem
