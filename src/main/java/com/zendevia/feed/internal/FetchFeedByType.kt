/*
 * Picks how to fill the feed: a single-content resource loads the initial feed, and every other
 * resource refreshes it.
 */
package com.zendevia.feed.internal

import com.zendevia.common.feed.FeedResource

internal class FetchFeedByType(private val repository: FeedRepositoryImpl) {

    suspend fun fetch() = if (repository.feedResource is FeedResource.SingleContent) {
        repository.loadInitialFeed()
    } else {
        repository.refreshFeed()
    }
}
