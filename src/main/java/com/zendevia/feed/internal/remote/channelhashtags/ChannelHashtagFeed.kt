/*
 * Builds the GraphQL queries for a channel's hashtag-filtered feed, overriding only the query
 * builders of RemoteFeedDataSource.
 */
package com.zendevia.feed.internal.remote.channelhashtags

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
 * Hashtag names for the shared selections.
 */
internal typealias HashtagFeedField = NextItemsField
internal typealias HashtagItemsFragments = ItemsFragments
internal typealias HashtagChannelNotFoundErrorFields = NotFoundErrorFields

/** A channel's videos whose hashtags match the filter expression. */
internal class ChannelHashtagFeed(
    val channelId: String,
    val hashtagFilterExpression: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    feedLogger: FeedLogger,
    shareBaseUrl: String,
    channelHashtagResource: FeedResource,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedDataSource(httpClient, authenticator, feedLogger, shareBaseUrl, channelHashtagResource, networkMonitor, logoConfig) {
    /**
     * The first page creates the feed from both channelId and hashtagFilterExpression, passed as
     * given, and uses HashtagResultUnion; once a feed id is known, the feed is queried by id
     * through HashtagFeedResultUnion.
     */
    override fun buildUrl(page: Int, feedId: String?, nextCursor: String?) = feedQuery(
        feedId,
        "createChannelHashtagFeed",
        gqlParamOf(GqlParameterType.String("channelId", channelId), GqlParameterType.String("hashtagFilterExpression", hashtagFilterExpression)),
        HashtagResultUnion(page, this),
    ) { HashtagFeedResultUnion(page, this, it) }

    /**
     * Always the first-page query, since it passes no feed id or cursor.
     */
    override fun buildPath(page: Int) = buildUrl(page, null, null)
}
