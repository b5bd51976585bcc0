package com.zendevia.videofeed.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** What a feed shows: nothing loaded yet, its items, its items while the next page loads, or an error. */
interface VideoFeedUiState {
    object Initial : VideoFeedUiState
}

object ReadyUiState : VideoFeedUiState

object LoadingUiState : VideoFeedUiState

/** What happened to a feed, for its host: a page loaded, its end reached, an item opened. */
abstract class VideoFeedEvent

/** The first page was the whole feed. */
object FeedEndedEvent : VideoFeedEvent()

object FeedLoadedEvent : VideoFeedEvent()

object LoadingNextPageEvent : VideoFeedEvent()

/** No page after the last one. */
object EndOfFeedEvent : VideoFeedEvent()

/** The scope a feed's controller works in: the main thread, one failure not ending the others. */
object CoroutineScopeFactory : () -> CoroutineScope {
    override fun invoke() = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
