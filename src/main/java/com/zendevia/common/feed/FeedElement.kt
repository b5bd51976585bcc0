/*
 * Models a feed's items as a sealed hierarchy, so a when over FeedElement or Streamable can cover
 * every case. Video and BetweenVideoAd implement FeedElement directly, while Livestream and
 * ShowroomLivestream implement Streamable, which adds status, replay and provider info. Each class
 * derives caption from its title, and getVideoId chooses between a showroom's videoId and an
 * element's id.
 */
package com.zendevia.common.feed

import com.zendevia.common.cta.CallToAction
import com.zendevia.common.livestream.LivestreamKeyMoment
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.product.Product
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoSubtitle

/** An item of a feed: a video, a livestream or an ad. */
sealed interface FeedElement {
    /**
     * getVideoId returns this id for every element except a ShowroomLivestream.
     */
    val id: String
    val isFrameless: Boolean
    /**
     * Each implementation returns its title, which is null only for a ShowroomLivestream, whose
     * title is nullable.
     */
    val caption: String?
    val posterUrl: String?
}

/** A livestream, live or not, whose status and replay change while it is in a feed. */
sealed interface Streamable : FeedElement {
    /**
     * As vals of data classes, status and replay change only when a new instance is built, for
     * example with copy.
     */
    val status: LivestreamStatus
    val replay: LivestreamReplay?
    val providerInfo: LivestreamProviderInfo
}

/**
 * Data-class equality compares every constructor field, so two videos that differ only in a
 * hashtag are unequal; caption, declared in the body, takes no part.
 */
data class Video(
    override val id: String,
    val feedResource: FeedResource,
    val dynamicContentId: String,
    val shareUrl: String?,
    val title: String,
    override val isFrameless: Boolean,
    val posterId: String?,
    override val posterUrl: String?,
    val fileUrl: String?,
    val width: Int?,
    val height: Int?,
    val logoUrl: String?,
    val products: List<Product>,
    val callToAction: CallToAction?,
    val durationInMillis: Long?,
    val badge: Badge?,
    val engagementSoundUrl: String?,
    val hashtags: List<String>,
    val subtitles: List<VideoSubtitle>,
) : FeedElement {
    override val caption get() = title
}

/**
 * Differs from Video in having a non-null badge, a productFeedId and a vastTag that defaults to
 * null, and in having no subtitles.
 */
data class BetweenVideoAd(
    override val id: String,
    val dynamicContentId: String,
    val feedResource: FeedResource,
    val shareUrl: String?,
    val title: String,
    override val isFrameless: Boolean,
    val posterId: String?,
    override val posterUrl: String?,
    val fileUrl: String?,
    val width: Int?,
    val height: Int?,
    val logoUrl: String?,
    val products: List<Product>,
    val callToAction: CallToAction?,
    val durationInMillis: Long?,
    val badge: Badge,
    val engagementSoundUrl: String?,
    val hashtags: List<String>,
    val productFeedId: String?,
    /** The VAST tag the ad came from, whose tracking events it reports. */
    val vastTag: String? = null,
) : FeedElement {
    override val caption get() = title
}

/**
 * Carries its trailer as a full Video.
 */
data class Livestream(
    override val id: String,
    val feedResource: FeedResource,
    val dynamicContentId: String,
    val shareUrl: String?,
    val title: String,
    override val isFrameless: Boolean,
    val posterId: String?,
    override val posterUrl: String?,
    val playbackUrl: String?,
    val width: Int?,
    val height: Int?,
    val logoUrl: String?,
    val products: List<Product>,
    override val providerInfo: LivestreamProviderInfo,
    override val replay: LivestreamReplay?,
    val scheduledAt: String?,
    val startedAt: String?,
    override val status: LivestreamStatus,
    val keyMoments: List<LivestreamKeyMoment>,
    val actionUrl: String?,
    val durationInMillis: Long?,
    val trailer: Video,
    val subtitles: List<VideoSubtitle>,
    val announcement: String?,
) : Streamable {
    override val caption get() = title
}

/**
 * Its title may be null, and videoId is kept apart from id; getVideoId returns videoId for this
 * class.
 */
data class ShowroomLivestream(
    override val id: String,
    val feedResource: FeedResource,
    val dynamicContentId: String,
    val shareUrl: String?,
    val title: String?,
    override val isFrameless: Boolean,
    val posterId: String?,
    override val posterUrl: String?,
    val playbackUrl: String?,
    val width: Int?,
    val height: Int?,
    val logoUrl: String?,
    val products: List<Product>,
    override val providerInfo: LivestreamProviderInfo,
    override val replay: LivestreamReplay?,
    val scheduledAt: String?,
    val startedAt: String?,
    override val status: LivestreamStatus,
    val keyMoments: List<LivestreamKeyMoment>,
    val showroomId: String,
    val videoId: String,
    val subtitles: List<VideoSubtitle>,
    val hasCustomUsernameEnabled: Boolean,
    val requiresAccessCode: Boolean,
    val replayEnabled: Boolean,
) : Streamable {
    /**
     * Unlike in the other classes, this caption may be null.
     */
    override val caption get() = title
}

/** The id of the video a feed element plays: a showroom's own video, else the element's id. */
fun getVideoId(element: FeedElement): String = if (element is ShowroomLivestream) element.videoId else element.id
