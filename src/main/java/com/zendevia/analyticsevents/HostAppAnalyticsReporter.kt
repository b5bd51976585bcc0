package com.zendevia.analyticsevents

import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import java.util.concurrent.CopyOnWriteArrayList

/** What the viewer does with a video (starts, pauses, shares it, taps its call to action...), as the host app hears of it. */
enum class VideoEvent { Impression, Start, Pause, Resume, Complete, ClickShare, ClickCta }

/** Hands the video events of every player to the host app's listeners. */
class HostAppAnalyticsReporter {
    private val listeners = CopyOnWriteArrayList<(VideoEvent, VideoInfo) -> Unit>()

    fun addVideoEventListener(listener: (VideoEvent, VideoInfo) -> Unit) {
        listeners += listener
    }

    fun removeVideoEventListener(listener: (VideoEvent, VideoInfo) -> Unit) {
        listeners -= listener
    }

    fun report(event: VideoEvent, videoInfo: VideoInfo) = listeners.forEach { it(event, videoInfo) }
}

/** The element as the host app hears of it, in the feed (its kind, channel and playlist) of the embed instance. */
fun FeedElement.toVideoInfo(embedInstanceId: String, feedType: String, channelId: String?, playlistId: String?): VideoInfo {
    val (duration, badge, hashtags, hasCta) = when (this) {
        is Video -> Details(durationInMillis, badge?.name, hashtags, callToAction != null)
        is BetweenVideoAd -> Details(durationInMillis, badge.name, hashtags, callToAction != null)
        is Livestream -> Details(durationInMillis, null, emptyList(), false)
        is ShowroomLivestream -> Details(null, null, emptyList(), false)
    }
    val (width, height) = when (this) {
        is Video -> width to height
        is BetweenVideoAd -> width to height
        is Livestream -> width to height
        is ShowroomLivestream -> width to height
    }
    val type = when (this) {
        is BetweenVideoAd -> VideoType.AD
        is Livestream, is ShowroomLivestream -> VideoType.LIVESTREAM
        is Video -> VideoType.VIDEO
    }
    @Suppress("DEPRECATION")
    return VideoInfo(
        id = id, caption = caption.orEmpty(), duration = (duration ?: 0L) / 1000.0, badge = badge,
        playerHeight = height, playerWidth = width, hasCta = hasCta, isAd = type == VideoType.AD, hashtags = hashtags,
        feedType = feedType, channelId = channelId, playlistId = playlistId, feedId = embedInstanceId, videoType = type,
    )
}

private data class Details(val durationInMillis: Long?, val badge: String?, val hashtags: List<String>, val hasCta: Boolean)
