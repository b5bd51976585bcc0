package com.zendevia.feed

import com.zendevia.common.feed.FeedElement
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import kotlinx.coroutines.flow.StateFlow

/** The items of one feed, loaded page by page, and which of them is current. */
interface FeedRepository {
    val currentFeedElementIndex: StateFlow<Int>
    val feedElements: StateFlow<List<FeedElement>>

    fun currentFeedElementHasNext(): Boolean
    fun currentFeedElementHasPrevious(): Boolean
    fun getCurrentFeedElement(usePending: Boolean): FeedElement?
    fun getFeedElementAtIndex(index: Int): FeedElement?
    fun getFeedElementIndex(feedElement: FeedElement): Int
    fun setCurrentFeedElementIndex(feedElement: FeedElement)
    fun updateStreamablePayload(streamableId: String, newPayload: MultihostLivestreamProviderPayload)
    fun updateStreamableStatus(streamableId: String, status: LivestreamStatus?, replay: LivestreamReplay?)

    /** Loads the feed's first page (with its ads) in place of what it holds. */
    suspend fun getFeedElements(): FeedResult

    /** Loads the next page after the items it holds. */
    suspend fun getMoreFeedElements(): FeedResult

    fun clearData()
}

sealed class FeedResult {
    object Success : FeedResult()
    object EndOfFeed : FeedResult()

    sealed class Error : FeedResult() {
        data class GeneralError(val e: Throwable?) : Error()
        object NoInternetConnectionError : Error()
    }
}
