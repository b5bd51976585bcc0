package com.zendevia.player.common

import androidx.lifecycle.ViewModel
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.error.FwErrorReporter
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import kotlinx.coroutines.flow.StateFlow

/**
 * What the widgets of one item of the player share: the item and its video's info, the feed it is in, whether the
 * player shows in picture-in-picture mode, its player (paused while a sheet covers it), and the end of its video
 * (the player goes on to the next item when the options say so).
 */
class PlayerSharedViewModel(
    val feedResource: FeedResource,
    val errorReporter: FwErrorReporter,
    val eventTracker: EventTracker,
    private val orchestrator: PlayerOrchestrator,
    val feedElement: FeedElement,
    private val isAutoPlayOnCompleteEnabled: Boolean,
    val storyBlockProvider: StoryBlockCompactStateProvider,
    pipObservable: PipObservable,
    val storyBlockObservable: StoryBlockObservable,
    val embedInstanceId: String,
    feedResourceInfoProvider: FeedResourceInfoProvider,
    private val videoFinishedReporter: VideoFinishedReporter,
) : ViewModel() {
    val videoInfo: VideoInfo = feedElement.toVideoInfo(
        embedInstanceId, feedResourceInfoProvider.feedType, feedResourceInfoProvider.channelId, feedResourceInfoProvider.playlistId,
    )

    val isInPipMode: StateFlow<Boolean> = pipObservable.isInPipModeStateFlow

    fun pausePlayer() = orchestrator.pause()

    fun resumePlayer() = orchestrator.resume()

    fun onPlayerStateChanged(state: PlayerState) {
        if (state == PlayerState.ENDED && isAutoPlayOnCompleteEnabled) videoFinishedReporter.onVideoFinished(feedElement)
    }
}
