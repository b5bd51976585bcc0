package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.ItemsFragments
import com.zendevia.feed.internal.remote.NextItemsField
import com.zendevia.feed.internal.remote.RemoteFeedDataSource
import com.zendevia.feed.internal.remote.feedQuery
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

internal typealias ShareUrlFeedField = NextItemsField
internal typealias ShareUrlItemsConnectionSelection = ItemsFragments

/** The feed a shared link opens. */
internal class ShareUrlFeed(
    val url: String,
    httpClient: HttpClient,
    authenticator: Authenticator,
    feedLogger: FeedLogger,
    shareBaseUrl: String,
    shareUrlResource: FeedResource,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedDataSource(httpClient, authenticator, feedLogger, shareBaseUrl, shareUrlResource, networkMonitor, logoConfig) {
    override fun buildUrl(page: Int, feedId: String?, nextCursor: String?) =
        feedQuery(feedId, "createShareFeed", gqlParamOf(GqlParameterType.String("url", url)), ShareUrlUnion(page, this)) {
            ShareUrlFeedUnion(page, this, it)
        }

    override fun buildPath(page: Int) = buildUrl(page, null, null)
}
