/*
 * Builds the query for a channel's playlist feed. The channel and playlist ids go in as arguments
 * of `createChannelPlaylistFeed`, and feedQuery combines them with the feed id, a PlaylistUnion
 * selection and a FeedUnion built from the page. The type aliases give other names to the shared
 * items and error selections.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.ItemsFragments
import com.zendevia.feed.internal.remote.NextItemsField
import com.zendevia.feed.internal.remote.NotFoundErrorFields
import com.zendevia.feed.internal.remote.RemoteFeedDataSource
import com.zendevia.feed.internal.remote.feedQuery
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

/**
 * These aliases add no behaviour; each is the same type under another name.
 */
internal typealias FeedField = NextItemsField
internal typealias ItemsConnectionSelection = ItemsFragments
internal typealias PlaylistNotFoundErrorField = NotFoundErrorFields

/** A channel's playlist. */
internal class PlaylistFeed(
    val channelId: String,
    val playlistId: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    feedLogger: FeedLogger,
    shareBaseUrl: String,
    playlistResource: FeedResource,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedDataSource(httpClient, authenticator, feedLogger, shareBaseUrl, playlistResource, networkMonitor, logoConfig) {
    /**
     * The cursor is not used here, so paging depends on the page and the feed id passed to
     * feedQuery. The lambda receives a value from feedQuery and builds the FeedUnion with it.
     */
    override fun buildUrl(page: Int, feedId: String?, nextCursor: String?) = feedQuery(
        feedId,
        "createChannelPlaylistFeed",
        gqlParamOf(GqlParameterType.String("channelId", channelId), GqlParameterType.String("playlistId", playlistId)),
        PlaylistUnion(page, this),
    ) { FeedUnion(page, this, it) }

    /**
     * With no feed id, this is the query for the first request of the playlist.
     */
    override fun buildPath(page: Int) = buildUrl(page, null, null)
}
