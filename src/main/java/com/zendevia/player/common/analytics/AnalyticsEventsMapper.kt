package com.zendevia.player.common.analytics

import com.zendevia.analyticsevents.VideoEvent
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState

/** Turns a player's state changes into the video events the host app hears of, with the video's info in its feed. */
class AnalyticsEventsMapper(
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String,
) {
    /**
     * The event of reaching [state] after [previous], the last of playing, paused or ended that the video reached
     * (null before it played): it starts (again after its end), pauses, resumes, completes.
     */
    fun map(previous: PlayerState?, state: PlayerState): VideoEvent? = when (state) {
        PlayerState.PLAYING -> when (previous) {
            PlayerState.PLAYING -> null
            PlayerState.PAUSED -> VideoEvent.Resume
            else -> VideoEvent.Start
        }
        PlayerState.PAUSED -> VideoEvent.Pause.takeIf { previous == PlayerState.PLAYING }
        PlayerState.ENDED -> VideoEvent.Complete.takeIf { previous != PlayerState.ENDED }
        else -> null
    }

    fun videoInfo(playable: Playable): VideoInfo? = (playable.payload as? FeedElement)?.let(::videoInfo)

    fun videoInfo(element: FeedElement): VideoInfo =
        element.toVideoInfo(embedInstanceId, feedResourceInfoProvider.feedType, feedResourceInfoProvider.channelId, feedResourceInfoProvider.playlistId)
}
