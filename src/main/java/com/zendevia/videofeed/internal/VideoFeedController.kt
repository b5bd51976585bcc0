/*
 * Drives a paged video feed. It loads pages from FeedRepository, publishes the current UI state
 * through uiState and sends one-off events through the events shared flow. feedItems combines the
 * repository's elements and current index with the local autoplay index, the paging flag and
 * picture-in-picture mode. From these it derives per-element autoplay and PiP flags, and it
 * recomputes them whenever one of those flows emits. Both load methods report errors to
 * errorReporter and also turn them into ErrorState.
 */
package com.zendevia.videofeed.internal

import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.videofeed.VideoFeedError
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.videofeed.internal.adapters.FeedElementItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class VideoFeedController(
    private val embedInstanceId: String,
    private val feedRepository: FeedRepository,
    private val autoplayPlayerManager: AutoplayPlayerManager,
    private val pipObservable: PipObservable,
    private val pipCommander: PipCommander,
    private val errorReporter: FwErrorReporter,
) {
    /**
     * The first read happens during construction, because feedItems calls stateIn with this scope.
     */
    private val coroutineScope: CoroutineScope by lazy(CoroutineScopeFactory)

    /**
     * Holds VideoFeedUiState.Initial until a load result replaces it.
     */
    val uiState = MutableStateFlow<VideoFeedUiState>(VideoFeedUiState.Initial)

    /**
     * With no replay or buffer, an event emitted while nobody collects is lost.
     */
    val events = MutableSharedFlow<VideoFeedEvent>()

    private val isLoadingNextPage = MutableStateFlow(false)

    private val currentIndexFlow = MutableStateFlow(0)

    private val currentFeedElementIndex = feedRepository.currentFeedElementIndex

    /**
     * Null when the index is outside the list, for example index 3 with only 2 elements.
     */
    private val currentElementId = combine(currentFeedElementIndex, feedRepository.feedElements) { index, elements ->
        elements.getOrNull(index)?.id
    }

    /**
     * Eager sharing starts collecting at construction, and readers see an empty list until the
     * inputs emit.
     */
    val feedItems = combine(
        feedRepository.feedElements,
        currentElementId,
        currentIndexFlow,
        isLoadingNextPage,
        pipObservable.isInPipModeStateFlow,
        ::createFeedItems,
    ).stateIn(coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * This is a plain var, not a flow, so changing it takes effect only on the next emission of a
     * combined input.
     */
    var isAutoplayActive = false

    var job: Job? = null

    private fun createFeedItems(
        feedElements: List<FeedElement>,
        currentFeedElementId: String?,
        currentIndex: Int,
        isLoadingNextPage: Boolean,
        isInPipMode: Boolean,
    ): List<FeedElementItem> {
        // Only the element at currentIndex can autoplay, and only when not in PiP and not paging.
        // For example, with currentIndex 2, element 2 alone may get shouldAutoplay.
        return feedElements.mapIndexed { index, feedElement ->
            val isAutoplayActive =
                isAutoplayActive && index == currentIndex && !isInPipMode && !isLoadingNextPage

            val shouldAutoplay = if (isAutoplayActive) {
                // This when is used as an expression with no else branch, so every FeedElement
                // subtype needs a branch here. A showroom livestream autoplays only as an enabled
                // replay.
                when (feedElement) {
                    is BetweenVideoAd -> true
                    is Video -> true
                    is Livestream -> true
                    is ShowroomLivestream -> feedElement.status == LivestreamStatus.REPLAY && feedElement.replayEnabled
                }
            } else {
                false
            }

            // Matches the repository's current element by id, not by the local currentIndex.
            val isCurrentElement = currentFeedElementId != null && feedElement.id == currentFeedElementId
            // Requires the PiP owner's embed id to equal this controller's, so another feed
            // sharing the PiP observable does not claim the element.
            val shouldPlayInPip =
                isInPipMode && pipObservable.getEmbedInstanceId() == embedInstanceId && isCurrentElement

            FeedElementItem(
                shouldAutoplay = shouldAutoplay,
                doesOpenInPip = shouldPlayInPip,
                feedElement = feedElement,
            )
        }
    }

    /**
     * The first when sends events or reports errors, and the second sets the state. EndOfFeed on
     * the first page still ends in ReadyUiState, after FeedEndedEvent.
     */
    suspend fun loadFirstPage() {
        val result = feedRepository.getFeedElements()

        when (result) {
            is FeedResult.EndOfFeed -> {
                emitEvent(FeedEndedEvent)
            }
            is FeedResult.Error.GeneralError -> {
                // A null exception message falls back to "Unknown error".
                errorReporter.report(
                    VideoFeedError.LoadingFirstPageFailed(
                        errorMessage = result.e?.message ?: "Unknown error",
                        cause = VideoFeedError.Cause.UNKNOWN,
                    ),
                )
            }
            is FeedResult.Error.NoInternetConnectionError -> {
                errorReporter.report(
                    VideoFeedError.LoadingFirstPageFailed(
                        cause = VideoFeedError.Cause.NO_INTERNET_CONNECTION,
                    ),
                )
            }
            is FeedResult.Success -> {
                emitEvent(FeedLoadedEvent)
            }
        }

        // emitEvent only launches a coroutine, so an event may be delivered before or after this
        // assignment.
        uiState.value = when (result) {
            is FeedResult.EndOfFeed -> ReadyUiState
            is FeedResult.Error.GeneralError -> ErrorState(result.e?.message ?: "Unknown error")
            is FeedResult.Error.NoInternetConnectionError -> ErrorState("No internet connection")
            is FeedResult.Success -> ReadyUiState
        }
    }

    /**
     * uiState shows LoadingUiState while the fetch runs, and the result then replaces it.
     */
    suspend fun loadNextPage() {
        emitEvent(LoadingNextPageEvent)

        uiState.value = LoadingUiState

        val result = feedRepository.getMoreFeedElements()

        uiState.value = when (result) {
            is FeedResult.EndOfFeed -> {
                // Paging emits EndOfFeedEvent, whereas the first page emits FeedEndedEvent.
                emitEvent(EndOfFeedEvent)
                ReadyUiState
            }
            is FeedResult.Error.GeneralError -> {
                errorReporter.report(
                    VideoFeedError.LoadingNextPageFailed(
                        errorMessage = result.e?.message ?: "Unknown error",
                        cause = VideoFeedError.Cause.UNKNOWN,
                    ),
                )
                ErrorState(result.e?.message ?: "Unknown error")
            }
            is FeedResult.Error.NoInternetConnectionError -> {
                errorReporter.report(
                    VideoFeedError.LoadingNextPageFailed(
                        cause = VideoFeedError.Cause.NO_INTERNET_CONNECTION,
                    ),
                )
                ErrorState("No internet connection")
            }
            is FeedResult.Success -> {
                emitEvent(FeedLoadedEvent)
                ReadyUiState
            }
        }
    }

    /**
     * Fire-and-forget: the emit suspends inside the controller's scope, not the caller's. The
     * order between separate calls depends on that scope's dispatcher.
     */
    fun emitEvent(videoFeedEvent: VideoFeedEvent) {
        coroutineScope.launch {
            events.emit(videoFeedEvent)
        }
    }
}
