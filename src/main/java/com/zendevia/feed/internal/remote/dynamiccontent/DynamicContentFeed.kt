/*
 * Builds the GraphQL query that fetches a channel's dynamic content feed; it overrides only the
 * two query builders of RemoteFeedDataSource. The channel id and the parameter map go in as
 * arguments of a `dynamicContentFeed` field. Whether a cursor is given chooses the selection: the
 * first page uses DynamicContentMutation, and later pages add an `after` argument and select a
 * union. DynamicContentFeedItemConnection hands the items selection to ItemsFragments for this
 * feed.
 */
package com.zendevia.feed.internal.remote.dynamiccontent

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.ItemsFragments
import com.zendevia.feed.internal.remote.RemoteFeedDataSource
import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

/** A dynamic content page's items: its page info and edges, as any feed page's. */
internal class DynamicContentFeedItemConnection(private val source: DynamicContentFeed) : (GqlField) -> Unit {
    /**
     * Makes a new ItemsFragments for the same feed on each call and lets it add its selection to
     * the given field.
     */
    override fun invoke(field: GqlField) = ItemsFragments(source)(field)
}

/**
 * Only a second name for the same class, so either name can be used interchangeably.
 */
internal typealias FeedItemConnectionField = DynamicContentFeedItemConnection

/**
 * A channel's videos chosen by its dynamic content parameters. It is not a created feed: each page
 * asks for the items after the last cursor.
 */
internal class DynamicContentFeed(
    val channelId: String,
    val parameters: Map<String, List<String>>,
    httpClient: HttpClient,
    authenticator: Authenticator,
    feedLogger: FeedLogger,
    shareBaseUrl: String,
    dynamicContentResource: FeedResource,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedDataSource(httpClient, authenticator, feedLogger, shareBaseUrl, dynamicContentResource, networkMonitor, logoConfig) {
    /**
     * Returns query text, not a URL, and feedId is ignored. For example, channel "c1", parameters
     * {size: [s, m]}, page 10 and no cursor give `query { dynamicContentFeed(channelId: "c1",
     * parameters: {size: ["s", "m"]}, first: 10) { ... } }`.
     */
    override fun buildUrl(page: Int, feedId: String?, nextCursor: String?) = gqlQuery {
        // The value passed as page goes out as `first`. Parameter keys keep the map's iteration
        // order. An empty map gives `parameters: {}`, and each value string is quoted with its
        // quotes and backslashes escaped.
        val arguments = gqlParamOf(
            GqlParameterType.String("channelId", channelId),
            GqlParameterType.MapParam("parameters", parameters.map { GqlParameterType.ListParam(it.key, it.value) }),
            GqlParameterType.Int("first", page),
        )
        // With a cursor, `after` is appended as the last argument. The union selects `__typename`,
        // and each type's fields follow as `... on Type { }`.
        if (nextCursor == null) mutation("dynamicContentFeed", arguments, DynamicContentMutation(this@DynamicContentFeed))
        else mutation("dynamicContentFeed", arguments + GqlParameterType.String("after", nextCursor)) { union(DynamicContentFeedUnion(this@DynamicContentFeed)) }
    }

    /**
     * With neither feed id nor cursor, this always yields the first-page form with the
     * DynamicContentMutation selection.
     */
    override fun buildPath(page: Int) = buildUrl(page, null, null)
}
