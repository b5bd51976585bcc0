package com.zendevia.player.pager.livestreamplayer.internal.trailer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.Theme
import com.zendevia.common.feed.Livestream
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.datatracking.EventTracker
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.time.Instant

/** A livestream before its start: its trailer, the countdown to when it is scheduled, and whether it went live. */
internal data class TrailerUiState(
    val trailer: Playable?,
    /** When the countdown shows (the options don't hide it), the start it counts down to. */
    val countDownMillis: Long?,
    val countDownTheme: Theme,
    /** The livestream started: the screen goes to the live player. */
    val isLive: Boolean,
)

internal class TrailerViewModel(
    private val playId: String,
    private val feedElementId: String,
    storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    storyBlockObservable: StoryBlockObservable,
    private val countDownOption: LivestreamCountDownOption,
    private val timeHelper: TimeHelper,
    private val feedElementRepository: PlayerFeedElementRepository,
    private val eventTracker: EventTracker,
    private val eventPayloadBuilder: LivestreamEventPayloadBuilder,
) : ViewModel() {
    val uiState: StateFlow<TrailerUiState?> = feedElementRepository.feedElements
        .map { elements -> (elements.firstOrNull { it.id == feedElementId } as? Livestream)?.let(::state) }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, (feedElementRepository.getFeedElement(feedElementId) as? Livestream)?.let(::state))

    /** Whether the trailer shows its details (title, countdown): not in a story block's compact player. */
    val isCompact: StateFlow<Boolean> = storyBlockObservable.isFullScreenStateFlow
        .map { fullScreen -> storyBlockCompactStateProvider.isInCompactState && !fullScreen }
        .stateIn(viewModelScope, SharingStarted.Eagerly, storyBlockCompactStateProvider.isInCompactState)

    /** The trailer played to its end. */
    fun onTrailerEnded() {
        val livestream = feedElementRepository.getFeedElement(feedElementId) as? Livestream ?: return
        eventTracker.track(eventPayloadBuilder.ended(livestream))
    }

    private fun state(livestream: Livestream): TrailerUiState {
        val scheduled = livestream.scheduledAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
        return TrailerUiState(
            trailer = livestream.trailer.toPlayable(),
            countDownMillis = scheduled?.takeUnless { countDownOption.isHidden || it < timeHelper.currentTime() },
            countDownTheme = countDownOption.theme,
            isLive = livestream.status == LivestreamStatus.ACTIVE,
        )
    }
}
