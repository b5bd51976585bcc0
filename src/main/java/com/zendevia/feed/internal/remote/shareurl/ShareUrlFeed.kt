/*
 * A feed opened from a shared link. The link itself is the only query argument, sent to
 * `createShareFeed`. The first fetch also hands the link to TrafficSourceRepository so its traffic
 * sources are saved. Fetching then goes on through RemoteFeedDataSource whether or not that save
 * works.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.remote.FeedRequestKind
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

/** The feed a shared link opens; the link's tracked query parameters are kept as traffic sources when it opens. */
internal class ShareUrlFeed(
    val url: String,
    private val trafficSourceRepository: TrafficSourceRepository,
    httpClient: HttpClient,
    authenticator: Authenticator,
    feedLogger: FeedLogger,
    shareBaseUrl: String,
    shareUrlResource: FeedResource,
    networkMonitor: NetworkMonitor,
    logoConfig: LogoConfig,
) : RemoteFeedDataSource(httpClient, authenticator, feedLogger, shareBaseUrl, shareUrlResource, networkMonitor, logoConfig) {
    /**
     * Set once for the life of this instance.
     */
    private var opened = false

    override suspend fun fetchFeed(feedResource: FeedResource, pageSize: Int): FeedRequestKind {
        if (!opened) {
            // The flag is set before the save, so a save that throws is not tried again on later
            // fetches.
            opened = true
            // Any failure is caught and logged with the link, so the feed is still fetched.
            runCatching { trafficSourceRepository.saveTrafficSources(url) }.onFailure { logger.e("No traffic sources from $url", it) }
        }
        return super.fetchFeed(feedResource, pageSize)
    }

    /**
     * The url is sent as a quoted string with its quotes and backslashes escaped; the cursor is
     * not used.
     */
    override fun buildUrl(page: Int, feedId: String?, nextCursor: String?) =
        feedQuery(feedId, "createShareFeed", gqlParamOf(GqlParameterType.String("url", url)), ShareUrlUnion(page, this)) {
            ShareUrlFeedUnion(page, this, it)
        }

    /**
     * With no feed id, this is the query for the first request.
     */
    override fun buildPath(page: Int) = buildUrl(page, null, null)
}
