/*
 * Runs one feed refresh as a job tracked on the repository and turns the remote result into a
 * FeedResult. Starting a refresh cancels the earlier pending job. A result from a job that is no
 * longer the pending one reports success without touching the in-memory cache. A next-page result
 * resets the cache and reloads elements. A success result maps and filters the new nodes, inserts
 * pending ads, merges the items after the cached ones and joins their streamable channels.
 */
package com.zendevia.feed.internal

import com.zendevia.common.feed.FeedElement
import com.zendevia.feed.FeedResult
import com.zendevia.feed.internal.local.InMemoryFeedCache
import com.zendevia.feed.internal.remote.FetchErrorResult
import com.zendevia.feed.internal.remote.FetchSuccessResult
import com.zendevia.feed.internal.remote.FirstPageRequest
import com.zendevia.feed.internal.remote.NextPageRequest
import com.zendevia.feed.internal.remote.RefreshRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class RefreshFeedTask(private val repository: FeedRepositoryImpl) {

    suspend fun CoroutineScope.refresh(): FeedResult {
        // Cancel the previous refresh first so that an older fetch does not keep running alongside
        // this one.
        repository.pendingJob?.cancel()
        repository.pendingJob = null

        val refreshFeed = async { repository.remoteService.fetchPage(repository.pageSize) }
        // Storing this job lets the identity checks below tell whether a newer refresh replaced it
        // while this one was awaiting.
        repository.pendingJob = refreshFeed

        return when (val result = refreshFeed.await()) {
            is FetchErrorResult -> FeedResult.Error.GeneralError(result.e)
            is FirstPageRequest -> FeedResult.EndOfFeed
            is NextPageRequest -> {
                if (refreshFeed != repository.pendingJob) {
                    return FeedResult.Success
                }

                // An empty list with index -1 leaves the cache with no items and no current
                // position before getFeedElements reloads it.
                val localCache = repository.localCache as InMemoryFeedCache
                localCache.items.value = emptyList()
                localCache.currentIndex.value = -1
                return repository.getFeedElements()
            }
            is FetchSuccessResult -> {
                if (refreshFeed != repository.pendingJob) {
                    return FeedResult.Success
                }

                // Nodes the mapper returns null for are dropped before the repository's filter
                // runs.
                val newItems = result.nodes
                    .mapNotNull { repository.nodeMapper.mapFeedElement(it, result.feedResource, result.variant) }
                    .let(repository::filterFeedElements)

                // Leading nulls stand in for the items that are already cached.
                val newList = MutableList<FeedElement?>((repository.localCache as InMemoryFeedCache).items.value.size) { null }
                    .also { it.addAll(newItems) }

                // Because of the null padding, insertPendingAds sees the new items at positions
                // after the cached ones, and the nulls are removed right after.
                repository.insertPendingAds(newList, true)

                val finalFeedItems = newList.filterNotNull()
                val localCache = repository.localCache as InMemoryFeedCache
                // The LinkedHashSet keeps the cached order first and skips new elements equal to
                // cached ones; for example, cached [A, B] plus new [B, C] gives [A, B, C].
                val mergedItems = LinkedHashSet<FeedElement>()
                mergedItems.addAll(localCache.items.value)
                mergedItems.addAll(finalFeedItems)
                localCache.items.value = mergedItems.toList()
                repository.logger.v("FeedRepo -> Size of the new list: ${finalFeedItems.size}")
                repository.joinStreamableChannels(finalFeedItems)

                return FeedResult.Success
            }
            // StartRemoteFeedFetch yields this value when the network monitor reports no network.
            RefreshRequest.INSTANCE -> {
                return FeedResult.Error.NoInternetConnectionError
            }
            else -> error("Unexpected fetch result: $result")
        }
    }
}
