/*
 * Feed event asking for a feed element to be opened at its index.
 */
package com.zendevia.videofeed.internal

import com.zendevia.common.feed.FeedElement

data class OpenFeedElementAtIndex(
    val id: String,
    val variant: String,
    val videoPosterId: String,
    val index: Int,
    val feedElement: FeedElement,
) : VideoFeedEvent()
