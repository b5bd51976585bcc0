/*
 * Fetches feed pages over GraphQL: subclasses supply the query text through buildUrl, and
 * fetchPage posts it with a refreshed auth token, parses the reply and turns it into a
 * FeedRequestKind. Paging is stateful, because each successful parse stores the returned feed id
 * and cursor, which the next page-number fetch hands to buildUrl, so successive fetches build on
 * one another. The class also holds the GraphQL fragments the queries are assembled from.
 */
package com.zendevia.feed.internal.remote

import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.EmptyFeed
import com.zendevia.feed.internal.FeedNotFound
import com.zendevia.feed.internal.ParsedSuccess
import com.zendevia.feed.internal.UnknownResult
import com.zendevia.feed.internal.serialization.FeedResponseParser
import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.zendevia.logger.LogTarget
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.viewoptions.LogoConfig

internal abstract class RemoteFeedDataSource(
    val httpClient: HttpClient,
    val authenticator: Authenticator,
    val logger: FeedLogger,
    val shareBaseUrl: String,
    val feedResource: FeedResource,
    val networkMonitor: NetworkMonitor,
    val logoConfig: LogoConfig
) : FeedPageSource {

    /**
     * Builds the GraphQL query for the given page, starting after the given feed and cursor
     */
    abstract fun buildUrl(page: Int, feedId: String?, nextCursor: String?): String

    abstract fun buildPath(page: Int): String

    /**
     * Builds the query from the page plus the feed id and cursor kept from the last successful
     * parse; both are null until a first success.
     */
    override suspend fun fetchPage(page: Int): FeedRequestKind =
        fetchPage(
            buildUrl(
                page,
                feedId,
                nextCursor
            )
        )

    /**
     * Checks connectivity first and returns NoConnectionResult without sending any request when
     * the network is unavailable.
     */
    override suspend fun fetchFeed(feedResource: FeedResource, pageSize: Int): FeedRequestKind =
        if (networkMonitor.isNetworkAvailable()) fetchPage(pageSize) else NoConnectionResult

    /**
     * Posts the given GraphQL query and maps the parsed response to a request result
     */
    suspend fun fetchPage(query: String): FeedRequestKind {
        // The token is refreshed on every fetch and supplies the request headers below; one that
        // fails isValid ends the fetch with a FetchErrorResult before any network call.
        val token = authenticator.getRefreshedToken()
        if (!token.isValid()) {
            logger.e("Token was not valid", LogTarget.REMOTE)
            return FetchErrorResult(IllegalStateException("The token is not valid"))
        }
        // With application/graphql as the content type, the body is the raw query text rather than
        // JSON.
        val headers = token.buildHeaders(mapOf("Content-Type" to "application/graphql"))
        // Caching is turned off, so every call reaches the server instead of replaying an earlier
        // page.
        val request = HttpRequest.Builder("/fireworql")
            .headers(headers)
            .body(query)
            .useCache(false)
            .method(HttpRequest.Method.POST)
            .build()
        // Transport errors pass straight through as FetchErrorResult; only a successful response
        // is parsed, and any exception from parsing or mapping is caught below.
        return when (val state = httpClient.execute(request)) {
            is RequestState.Error -> FetchErrorResult(state.e)
            is RequestState.Success -> try {
                when (val result = FeedResponseParser.parse(state.value, feedResource)) {
                    is ParsedSuccess -> {
                        logger.v("Response received - nodes list size: ${result.nodes.size}", LogTarget.REMOTE)
                        // Storing id and cursor here is what advances paging; on every other
                        // outcome both keep their previous values, so the next page-number fetch
                        // reuses the same position.
                        feedId = result.feedId
                        nextCursor = result.nextCursor
                        FetchSuccessResult(
                            result.nodes,
                            result.nextCursor,
                            feedResource = result.feedResource,
                            variant = result.variant
                        )
                    }
                    is FeedNotFound -> {
                        logger.i("Error fetching result: Feed not found")
                        // Not-found and end-of-feed map to distinct results, letting callers tell
                        // them apart from a failure.
                        FetchNotFoundResult
                    }
                    is EmptyFeed -> {
                        logger.i("End Of Feed Results")
                        FetchEndOfFeedResult
                    }
                    else -> {
                        // Any other parsed kind, such as WrongQueryResult, becomes a generic
                        // error; only UnknownResult contributes its message to the log.
                        if (result is UnknownResult) {
                            logger.e("Error fetching result: ${result.message}")
                        } else {
                            logger.e("Error fetching result")
                        }
                        logger.e("Feed result was error", LogTarget.REMOTE)
                        FetchErrorResult(IllegalStateException("Feed result was not success"))
                    }
                }
            } catch (e: Exception) {
                // The exception is logged locally and, with its full stack trace, to the remote
                // target, then returned rather than rethrown.
                logger.e("Error fetching remote service", throwable = e)
                logger.e("message = ${e.message} - stacktrace = ${e.stackTraceToString()}", LogTarget.REMOTE)
                FetchErrorResult(e)
            }
        }
    }

    /**
     * Paging position shared by both fetchPage overloads; nextCursor is readable from outside, but
     * only a successful parse changes it.
     */
    private var feedId: String? = null
    var nextCursor: String? = null
        private set

    val nodeFragment: GqlField = gqlFragment {}

    /**
     * Fragment for a feed entry: its cursor, variant and node
     */
    val feedFragment: GqlField = gqlFragment {
        // Each edge selects its cursor and variant plus a node whose union cases come from
        // FeedNodeUnion, which is given this source.
        field("cursor")
        field("variant")
        field("node") {
            union(FeedNodeUnion(this@RemoteFeedDataSource))
        }
    }

    val detailFragment: GqlField = gqlFragment {}

    /**
     * Alias that returns the same feedFragment instance on every access.
     */
    val edgesFragment: GqlField get() = feedFragment

    /**
     * Page info selects the end cursor and whether more pages exist.
     */
    val pageInfoFragment: GqlField = gqlFragment {
        field("endCursor")
        field("hasNextPage")
    }

    /**
     * Error entries select only their message text.
     */
    val errorFragment: GqlField = gqlFragment {
        field("message")
    }

}
