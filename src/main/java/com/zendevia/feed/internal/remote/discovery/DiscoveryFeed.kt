/*
 * Builds the GraphQL queries for the discovery feed, overriding only the query builders of
 * RemoteFeedDataSource.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.ItemsFragments
import com.zendevia.feed.internal.remote.NextItemsField
import com.zendevia.feed.internal.remote.RemoteFeedDataSource
import com.zendevia.feed.internal.remote.feedQuery
import com.zendevia.gql.gqlParamOf
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

/**
 * Discovery names for the shared selections.
 */
internal typealias DiscoveryFeedField = NextItemsField
internal typealias DiscoveryItemsFragments = ItemsFragments

/** The feed of the videos and livestreams the backend picks for the app. */
internal class DiscoveryFeed(
    httpClient: HttpClient,
    authenticator: Authenticator,
    feedLogger: FeedLogger,
    shareBaseUrl: String,
    discoveryResource: FeedResource,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedDataSource(httpClient, authenticator, feedLogger, shareBaseUrl, discoveryResource, networkMonitor, logoConfig) {
    /**
     * createDiscoverFeed takes no arguments; later pages query the created feed by id through
     * DiscoveryFeedResultUnion.
     */
    override fun buildUrl(page: Int, feedId: String?, nextCursor: String?) =
        feedQuery(feedId, "createDiscoverFeed", gqlParamOf(), DiscoveryResultUnion(page, this)) { DiscoveryFeedResultUnion(page, this, it) }

    /**
     * Always the first-page query, since it passes no feed id.
     */
    override fun buildPath(page: Int) = buildUrl(page, null, null)
}
