package com.zendevia.common.feed

/** Where a feed's items come from. */
sealed class FeedResource {
    object Discovery : FeedResource()

    data class Channel(val channel: String) : FeedResource() {
        val channelId get() = channel
    }

    data class Playlist(val channel: String, val playlist: String) : FeedResource() {
        val channelId get() = channel
        val playlistId get() = playlist
    }

    /** A channel's videos chosen by the values of the channel's dynamic content parameters. */
    data class DynamicContent(val channel: String, val dynamicContent: Map<String, List<String>>) : FeedResource() {
        val channelId get() = channel
        val parameters get() = dynamicContent
    }

    /** A channel's videos whose hashtags match an expression such as `(sale or new) and shoes`. */
    data class ChannelHashtag(val channel: String, val hashtagFilterExpression: String) : FeedResource() {
        val channelId get() = channel
    }

    /** A channel's videos that show these products (by their external ids). */
    data class Sku(val channel: String, val products: List<String>) : FeedResource() {
        val channelId get() = channel
        val productIds get() = products
    }

    /** The feed a shared link opens: its video first. */
    data class ShareUrl(val shareUrl: String) : FeedResource() {
        val url get() = shareUrl
    }

    /** One video or livestream. */
    data class SingleContent(val contentId: String) : FeedResource()
}
