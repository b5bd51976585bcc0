/*
 * Turns the feed item found by id in the repository into the Playable this page plays, and reports
 * its playback to the event tracker. Construction fails when the repository has no such item. The
 * player reads the layout state through two lambdas, so each read asks the compact-state provider
 * anew. onPlayerStateChanged is meant to get every player state: it stops the current progress
 * loop, starts a new one only for PLAYING, and tracks the end on ENDED.
 */
package com.zendevia.player.pager.videoplayer.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Video
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayTriggerType
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.player.layout.VideoPlayerLayoutState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A video's page of the player: what it plays, its title and buttons (the option menu's when it has something to
 * offer, previous and next when there are such items), and its tracking (progress each second while it plays, its end).
 */
class VideoPlayerViewModel(
    val playId: String,
    val feedElementId: String,
    moreOptionsViewHelper: MoreOptionsViewHelper,
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    val storyBlockObservable: StoryBlockObservable,
    private val repository: PlayerFeedElementRepository,
    private val eventTracker: EventTracker,
) : ViewModel() {
    /**
     * The running progress loop, if any; there is at most one, since every state change cancels it
     * before a new one can start.
     */
    private var progress: Job? = null

    /**
     * checkNotNull throws IllegalStateException when the repository has no item for the id, so the
     * view model never exists without its item.
     */
    val feedElement: FeedElement = checkNotNull(repository.getFeedElement(feedElementId)) { "No item $feedElementId in the feed" }

    /**
     * variant is a Video's dynamicContentId, else a BetweenVideoAd's, else empty; duration is null
     * for any other kind of item.
     */
    val playable = Playable(
        id = feedElement.id,
        title = feedElement.caption.orEmpty(),
        payload = feedElement,
        variant = (feedElement as? Video)?.dynamicContentId ?: (feedElement as? BetweenVideoAd)?.dynamicContentId.orEmpty(),
        autoplay = true,
        duration = (feedElement as? Video)?.durationInMillis ?: (feedElement as? BetweenVideoAd)?.durationInMillis,
        triggerType = PlayTriggerType.AUTO_PLAY,
        initialVideoPlayerLayoutState = { layoutState() },
        currentVideoPlayerLayoutState = { layoutState() },
    )

    val isMoreVisible = moreOptionsViewHelper.isMoreVisible(feedElement)

    /**
     * A getter, so the repository is asked again on each read.
     */
    val hasPrevious get() = repository.hasPrevious(feedElement)

    val hasNext get() = repository.hasNext(feedElement)

    fun onPlayerStateChanged(state: PlayerState) {
        // Any state, PLAYING included, ends the old loop, so a repeated PLAYING restarts it and
        // sends a progress event at once.
        progress?.cancel()
        if (state == PlayerState.PLAYING) {
            progress = viewModelScope.launch {
                while (isActive) {
                    // The first event goes out at once, then one each second: 3.5 s of play gives
                    // events at 0, 1, 2 and 3 s.
                    eventTracker.track(TrackingEvent.PlaybackEvent.OnPlaybackProgress(playable))
                    delay(PROGRESS_INTERVAL_MILLIS)
                }
            }
        }
        // The progress loop was already cancelled above, so no progress event follows the end.
        if (state == PlayerState.ENDED) eventTracker.track(TrackingEvent.PlaybackEvent.PlaybackEnded(playable))
    }

    /**
     * Compact gives DEFAULT; anything else gives FULL_SCREEN.
     */
    private fun layoutState() =
        if (storyBlockCompactStateProvider.isInCompactState) VideoPlayerLayoutState.DEFAULT else VideoPlayerLayoutState.FULL_SCREEN

    private companion object {
        const val PROGRESS_INTERVAL_MILLIS = 1000L
    }
}
