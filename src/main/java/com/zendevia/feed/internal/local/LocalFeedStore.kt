package com.zendevia.feed.internal.local

import com.zendevia.feed.FeedLogger

import kotlinx.coroutines.flow.MutableStateFlow

internal class LocalFeedStore(
    private val logger: FeedLogger
) : LocalFeedSource {
    private val items = MutableStateFlow<List<LocalFeedItem>>(emptyList())
    /**
     * Starts at -1, an index the initially empty list cannot hold.
     */
    private val currentIndex = MutableStateFlow(-1)
}
