package com.zendevia.player.common

import com.zendevia.common.feed.FeedElement
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** Told when an item's video played to its end. */
fun interface VideoFinishedReporter {
    fun onVideoFinished(feedElement: FeedElement)
}

/**
 * The feed as the player pages through it: its items, the current one (shared with the feed view), the next page
 * loaded near the end, and the items whose video ended.
 */
class PlayerFeedElementRepository(private val feedRepository: FeedRepository) : VideoFinishedReporter {
    private val finished = SingleEventFlow<FeedElement>()

    val feedElements: StateFlow<List<FeedElement>> get() = feedRepository.feedElements

    val currentIndex: StateFlow<Int> get() = feedRepository.currentFeedElementIndex

    /** The items whose video played to its end. */
    val finishedElements: SharedFlow<FeedElement> = finished

    fun getFeedElement(id: String) = feedElements.value.firstOrNull { it.id == id }

    fun setCurrent(feedElement: FeedElement) = feedRepository.setCurrentFeedElementIndex(feedElement)

    fun hasNext(feedElement: FeedElement) = feedElements.value.indexOfFirst { it.id == feedElement.id } in 0 until feedElements.value.lastIndex

    fun hasPrevious(feedElement: FeedElement) = feedElements.value.indexOfFirst { it.id == feedElement.id } > 0

    suspend fun loadMore(): FeedResult = feedRepository.getMoreFeedElements()

    override fun onVideoFinished(feedElement: FeedElement) {
        finished.tryEmit(feedElement)
    }
}
