/*
 * A feed made of one video or livestream, found by its id. Its query comes from
 * VideoOrLiveStreamQuery and does not depend on page, feed id or cursor. After the first
 * successful page, fetchPage reports the end of the feed instead of asking again, so the one item
 * is not repeated.
 */
package com.zendevia.feed.internal.remote.singlecontent

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.FeedNodeUnion
import com.zendevia.feed.internal.remote.FeedRequestKind
import com.zendevia.feed.internal.remote.FetchEndOfFeedResult
import com.zendevia.feed.internal.remote.FetchSuccessResult
import com.zendevia.feed.internal.remote.RemoteFeedDataSource
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

/**
 * The single item's selection reuses the same union that feed nodes are read with.
 */
internal typealias SingleContentUnion = FeedNodeUnion

/** One video or livestream, by its id: a feed of one item. */
internal class SingleContentFeed(
    contentId: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    feedLogger: FeedLogger,
    shareBaseUrl: String,
    singleContentResource: FeedResource,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedDataSource(httpClient, authenticator, feedLogger, shareBaseUrl, singleContentResource, networkMonitor, logoConfig) {
    /**
     * Exposes the content id that VideoOrLiveStreamQuery reads through this feed.
     */
    val id: String = contentId

    /** Whether its item was fetched: the page after it is the end of the feed. */
    private var fetched = false

    /**
     * Example: page 1 succeeds, so fetched becomes true, and page 2 returns FetchEndOfFeedResult
     * with no request. A failed or non-success result leaves fetched false, so the next call tries
     * again.
     */
    override suspend fun fetchPage(page: Int): FeedRequestKind =
        if (fetched) FetchEndOfFeedResult else super.fetchPage(page).also { fetched = it is FetchSuccessResult }

    /**
     * The page, feed id and cursor are not used, so every request is the same query.
     */
    override fun buildUrl(page: Int, feedId: String?, nextCursor: String?) = gqlQuery(VideoOrLiveStreamQuery(this))

    /**
     * Same query as buildUrl.
     */
    override fun buildPath(page: Int) = buildUrl(page, null, null)
}
