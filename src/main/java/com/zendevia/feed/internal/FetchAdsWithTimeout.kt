package com.zendevia.feed.internal

import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout

internal class FetchAdsWithTimeout(private val repository: FeedRepositoryImpl) {

    // Falls back to a 10 second timeout when no ads fetch timeout is configured.
    suspend fun fetch() = withTimeout(repository.adOption.adsFetchTimeoutInSeconds?.let { it * 1000L } ?: 10000L) {
        async {
            repository.adsRepository.createRmnBetweenAdVideosFrom().also {
                it.forEach { item ->
                    repository.pendingAdsByIndex[item.key] = item.value
                }
            }

            // Always true: ads reach callers only through pendingAdsByIndex, and a timeout throws
            // instead.
            true
        }
    }
}
