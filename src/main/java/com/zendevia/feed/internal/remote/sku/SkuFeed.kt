/*
 * Builds the query for a channel's feed of videos that show given products, identified by their
 * external ids. The channel id and the id list go to `createChannelProductExtIdFeed` through
 * feedQuery, along with the feed id and the union selections built per page. The helpers and
 * aliases here are other names for the shared items, next-items and not-found selections.
 */
package com.zendevia.feed.internal.remote.sku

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
 * The same type as ItemsFragments under another name.
 */
internal typealias ItemsConnectionLambda = ItemsFragments

/**
 * Only constructs a NextItemsField with the page size, this feed and the feed id, in that order.
 */
internal fun FeedFieldLambda(first: Int, parentParams: SkuFeed, feedId: String) = NextItemsField(first, parentParams, feedId)

/**
 * selection refers to the shared NotFoundErrorFields; it does not define fields of its own.
 */
internal object ChannelNotFoundErrorFields {
    val selection = NotFoundErrorFields
}

/** A channel's videos that show the products, by their external ids. */
internal class SkuFeed(
    val channelId: String,
    val productIds: List<String>,
    httpClient: HttpClient,
    authenticator: Authenticator,
    feedLogger: FeedLogger,
    shareBaseUrl: String,
    skuResource: FeedResource,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedDataSource(httpClient, authenticator, feedLogger, shareBaseUrl, skuResource, networkMonitor, logoConfig) {
    /**
     * Each id is quoted, so ["a", "b"] gives `productExtIds: ["a", "b"]` and an empty list gives
     * `[]`. The cursor is not used.
     */
    override fun buildUrl(page: Int, feedId: String?, nextCursor: String?) = feedQuery(
        feedId,
        "createChannelProductExtIdFeed",
        gqlParamOf(GqlParameterType.String("channelId", channelId), GqlParameterType.ListParam("productExtIds", productIds)),
        FeedUnionLambda(page, this),
    ) { FeedNotFoundUnionLambda(page, this, it) }

    /**
     * With no feed id, this is the query for the first request.
     */
    override fun buildPath(page: Int) = buildUrl(page, null, null)
}
