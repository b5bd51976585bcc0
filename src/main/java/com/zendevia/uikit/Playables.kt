/*
 * Turns each kind of feed element into the Playable a player takes, all through one private
 * builder: the element is its own payload, titled by its caption or empty text, with a fixed
 * variant, autoplay on, an auto-play trigger and the default player layout both at start and now.
 */
package com.zendevia.uikit

import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.player.common.PlayTriggerType
import com.zendevia.player.common.Playable
import com.zendevia.player.player.layout.VideoPlayerLayoutState

/** What a player plays for a feed element: the element itself, with its caption and duration. */
private fun FeedElement.playable(duration: Long?) = Playable(
    id = id,
    title = caption.orEmpty(),
    payload = this,
    variant = "default",
    autoplay = true,
    duration = duration,
    triggerType = PlayTriggerType.AUTO_PLAY,
    initialVideoPlayerLayoutState = { VideoPlayerLayoutState.DEFAULT },
    currentVideoPlayerLayoutState = { VideoPlayerLayoutState.DEFAULT },
)

fun Video.toPlayable() = playable(durationInMillis)

fun BetweenVideoAd.toPlayable() = playable(durationInMillis)

fun Livestream.toPlayable() = playable(durationInMillis)

/**
 * Showroom livestreams are built with no duration.
 */
fun ShowroomLivestream.toPlayable() = playable(null)
