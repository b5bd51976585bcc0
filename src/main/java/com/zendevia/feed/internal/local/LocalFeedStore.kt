/*
 * Holds local feed items and a current index as observable state flows, starting empty with index
 * -1.
 */
package com.zendevia.feed.internal.local

import com.zendevia.common.feed.FeedElement
import com.zendevia.feed.FeedLogger

import kotlinx.coroutines.flow.MutableStateFlow

internal class LocalFeedStore(
    val logger: FeedLogger
) : LocalFeedSource {
    val items = MutableStateFlow<List<FeedElement>>(emptyList())
    val currentIndex = MutableStateFlow(-1)
}
