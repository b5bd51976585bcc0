/*
 * Loads the story block feed on each loadFeed call and turns the outcome into states emitted on
 * eventFlow. On failure, the error is reported to the error reporter before the state is emitted.
 * Both loadFeed and emitEvent suspend, so callers must run them in a coroutine.
 */
package com.zendevia.storyblock.internal

import androidx.lifecycle.ViewModel
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.storyblock.StoryBlockError
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.yield

internal class StoryBlockViewModel(
    private val feedRepository: FeedRepository,
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    private val errorReporter: FwErrorReporter,
    // Its current item's, made once the feed has items (the view model loads them).
    private val playerSharedViewModel: Lazy<PlayerSharedViewModel>
) : ViewModel() {

    /**
     * eventFlow below is this same instance, exposed as a MutableSharedFlow.
     */
    private val singleEventFlow = SingleEventFlow<StoryBlockState>()
    val eventFlow: MutableSharedFlow<StoryBlockState> = singleEventFlow

    suspend fun loadFeed() {
        when (val result = feedRepository.getFeedElements()) {
            is FeedResult.Error.GeneralError -> {
                // Because reporting happens before the emit, the error is recorded even if
                // emitEvent is then cancelled.
                errorReporter.report(
                    StoryBlockError.LoadingFailed(
                        StoryBlockError.Cause.UNKNOWN,
                        result.e?.message ?: "Unknown error"
                    )
                )
                emitEvent(StoryBlockErrorState.INSTANCE)
            }

            is FeedResult.EndOfFeed -> {
                emitEvent(StoryBlockEmptyState.INSTANCE)
            }

            FeedResult.Error.NoInternetConnectionError -> {
                errorReporter.report(
                    StoryBlockError.LoadingFailed(
                        StoryBlockError.Cause.NO_INTERNET_CONNECTION,
                        "No internet connection"
                    )
                )
                emitEvent(StoryBlockFooterState.INSTANCE)
            }

            FeedResult.Success -> {
                emitEvent(StoryBlockEmptyState.INSTANCE)
                emitEvent(StoryBlockFooterState.INSTANCE)
            }
        }
    }

    suspend fun emitEvent(event: StoryBlockState) {
        // yield lets other coroutines run first and throws if this coroutine has been cancelled,
        // so a cancelled caller emits nothing.
        yield()
        singleEventFlow.emit(event)
    }

    private companion object {
        const val INITIAL_VALUE = 0
    }
}
