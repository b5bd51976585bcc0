package com.zendevia.player.pager.livestreamplayer.internal.replay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.EventTracker
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** What the replay screen plays: the replay's video from where it starts, or nothing when the livestream has none. */
internal sealed class ReplayUiState {
    data object Loading : ReplayUiState()

    data object Unavailable : ReplayUiState()

    /** [areEventsLoaded] is false when the livestream's chat and actions could not be had: the video plays without them. */
    data class Ready(val replayUrl: String, val startPositionMillis: Long, val areEventsLoaded: Boolean) : ReplayUiState()
}

/**
 * A livestream's replay: its video, and what happened in the livestream (the chat, the host's pinned message, polls and
 * products) shown as it was at the video's position, moving on while the video plays and reset when the viewer seeks.
 */
internal class ReplayViewModel(
    private val embedInstanceId: String,
    private val playId: String,
    private val streamable: Streamable,
    private val loadReplayCachesUseCase: LoadReplayCachesUseCase,
    private val proceedReplayEventsPositionUseCase: ProceedReplayEventsPositionUseCase,
    private val resetReplayEventsToPositionUseCase: ResetReplayEventsToPositionUseCase,
    highlightProductEventsRepository: HighlightProductEventsRepository,
    private val logger: LivestreamLogger,
    private val eventTracker: EventTracker,
    private val livestreamEventPayloadBuilder: LivestreamEventPayloadBuilder,
    private val timeHelper: TimeHelper,
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    storyBlockObservable: StoryBlockObservable,
    livestreamDetailsRepository: LivestreamDetailsRepository,
    private val fullscreenStateHolder: FullscreenStateHolder,
    private val pipObservable: PipObservable,
) : ViewModel() {
    private val mutableUiState = MutableStateFlow<ReplayUiState>(ReplayUiState.Loading)
    val uiState: StateFlow<ReplayUiState> = mutableUiState

    /** The products shown at the replay's position, the latest last. */
    val highlightedProductIds: StateFlow<List<String>> =
        highlightProductEventsRepository.highlightedProductIds.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Whether the widgets show over the video: not while this player is in PiP, nor in a story block's compact player. */
    val areWidgetsVisible: StateFlow<Boolean> =
        combine(pipObservable.isInPipModeStateFlow, storyBlockObservable.isFullScreenStateFlow) { inPip, storyBlockFullScreen ->
            val thisInPip = inPip && pipObservable.getEmbedInstanceId() == embedInstanceId
            !thisInPip && (!storyBlockCompactStateProvider.isInCompactState || storyBlockFullScreen || fullscreenStateHolder.isFullscreen(streamable.id))
        }.stateIn(viewModelScope, SharingStarted.Eagerly, !storyBlockCompactStateProvider.isInCompactState)

    private var following: Job? = null
    private var lastProgressTracked = 0L

    init {
        val replayUrl = livestreamDetailsRepository.replayUrl
        if (replayUrl == null) {
            logger.w { "${streamable.id} ($playId) - no replay to play" }
            mutableUiState.value = ReplayUiState.Unavailable
        } else {
            viewModelScope.launch {
                val start = livestreamDetailsRepository.replayStartMillis
                val loaded = loadReplayCachesUseCase(start)
                if (!loaded) logger.w { "${streamable.id} ($playId) - the replay's chat and actions could not be loaded" }
                mutableUiState.value = ReplayUiState.Ready(replayUrl, start, loaded)
            }
        }
    }

    /** The player is at [positionMillis]: while it plays, the events move on with it; its progress is tracked each second. */
    fun onPlaybackChanged(positionMillis: Long, isPlaying: Boolean) {
        following?.cancel()
        following = viewModelScope.launch { proceedReplayEventsPositionUseCase(positionMillis, isPlaying) }
        val now = timeHelper.currentTime()
        if (isPlaying && now - lastProgressTracked >= PROGRESS_INTERVAL_MILLIS) {
            lastProgressTracked = now
            eventTracker.track(livestreamEventPayloadBuilder.progress(streamable))
        }
    }

    /** The viewer sought to [positionMillis]: the events as they were there. */
    fun onSeek(positionMillis: Long) {
        following?.cancel()
        resetReplayEventsToPositionUseCase(positionMillis)
    }

    fun onPlaybackEnded() {
        following?.cancel()
        eventTracker.track(livestreamEventPayloadBuilder.ended(streamable))
    }

    private companion object {
        const val PROGRESS_INTERVAL_MILLIS = 1000L
    }
}
