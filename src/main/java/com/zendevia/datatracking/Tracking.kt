package com.zendevia.datatracking

import com.zendevia.common.feed.FeedResource
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.player.common.Playable

/** Tracks the viewer's events: each is filtered, enriched and sent. */
interface EventTracker {
    fun track(event: TrackingEvent)
}

/** The tracking configuration (VAST) of what plays. */
interface EventTrackingRepository {
    suspend fun getConfigModels(playable: Playable): VastModel?
}

/** Tracks a purchase the host app reports, with the engagement and traffic sources that led to it. */
interface PurchaseTracker {
    suspend fun trackPurchase(productName: String, productPrice: Double?, currency: String, productId: String, productData: Map<String, Any>?)
}

/** The feed events are tracked in: its kind, and its channel and playlist. */
interface FeedResourceInfoProvider {
    val feedType: String
    val channelId: String?
    val playlistId: String?
}

class FeedResourceInfoProviderImpl(feedResource: FeedResource?) : FeedResourceInfoProvider {
    override val feedType = when (feedResource) {
        FeedResource.Discovery -> "discover"
        is FeedResource.Channel -> "channel"
        is FeedResource.Playlist -> "playlist"
        is FeedResource.DynamicContent -> "dynamic_content"
        is FeedResource.ChannelHashtag -> "hashtag"
        is FeedResource.Sku -> "sku"
        is FeedResource.ShareUrl -> "share_url"
        is FeedResource.SingleContent -> "single_content"
        null -> ""
    }
    override val channelId = when (feedResource) {
        is FeedResource.Channel -> feedResource.channelId
        is FeedResource.Playlist -> feedResource.channelId
        is FeedResource.DynamicContent -> feedResource.channelId
        is FeedResource.ChannelHashtag -> feedResource.channelId
        is FeedResource.Sku -> feedResource.channelId
        else -> null
    }
    override val playlistId = (feedResource as? FeedResource.Playlist)?.playlistId
}

/** How the SDK's content is presented in the host app. */
enum class Presentation(val key: String) {
    STORYBLOCK("storyblock"),
    FEED("feed"),
}
