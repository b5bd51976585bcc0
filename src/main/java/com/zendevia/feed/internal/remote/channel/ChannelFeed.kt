/*
 * Builds the GraphQL queries for a channel's personalized feed, overriding only the query builders
 * of RemoteFeedDataSource.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.NextItemsField
import com.zendevia.feed.internal.remote.NotFoundErrorFields
import com.zendevia.feed.internal.remote.RemoteFeedDataSource
import com.zendevia.feed.internal.remote.feedQuery
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

/**
 * Channel names for the shared next-page and not-found selections.
 */
internal typealias ChannelFeedField = NextItemsField
internal typealias ChannelNotFoundErrorFields = NotFoundErrorFields

/** A channel's feed, personalized for the viewer. */
internal class ChannelFeed(
    val channelId: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    feedLogger: FeedLogger,
    shareBaseUrl: String,
    channelResource: FeedResource,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedDataSource(httpClient, authenticator, feedLogger, shareBaseUrl, channelResource, networkMonitor, logoConfig) {
    /**
     * With feedId null, the feed is created with createChannelPersonalizedFeed(channelId) and
     * selected through ChannelResultUnion; otherwise feed(id) is selected through
     * ChannelFeedResultUnion for that id.
     */
    override fun buildUrl(page: Int, feedId: String?, nextCursor: String?) = feedQuery(
        feedId, "createChannelPersonalizedFeed", gqlParamOf(GqlParameterType.String("channelId", channelId)), ChannelResultUnion(page, this),
    ) { ChannelFeedResultUnion(page, this, it) }

    /**
     * Always the first-page query, since it passes no feed id.
     */
    override fun buildPath(page: Int) = buildUrl(page, null, null)
}
