package com.zendevia.feed.internal.remote.singlecontent

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.FeedNodeUnion
import com.zendevia.feed.internal.remote.RemoteFeedDataSource
import com.zendevia.gql.gqlQuery
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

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
    val id: String = contentId

    override fun buildUrl(page: Int, feedId: String?, nextCursor: String?) = gqlQuery(VideoOrLiveStreamQuery(this))

    override fun buildPath(page: Int) = buildUrl(page, null, null)
}
