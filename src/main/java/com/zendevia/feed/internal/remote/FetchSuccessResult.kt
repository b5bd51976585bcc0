/*
 * Successful fetch outcome carrying page nodes, nullable next cursor, resource and variant;
 * latestPlayedIndex defaults to 0, and the construction in RemoteFeedDataSource leaves it there.
 */
package com.zendevia.feed.internal.remote

import com.zendevia.common.feed.FeedResource

data class FetchSuccessResult(
    val nodes: List<*>,
    val nextCursor: String?,
    val latestPlayedIndex: Int = 0,
    val feedResource: FeedResource,
    val variant: String,
) : FeedRequestKind {
    override fun toString(): String =
        "Success(nodes=$nodes, nextCursor=$nextCursor, latestPlayedIndex=$latestPlayedIndex, " +
            "feedResource=$feedResource, variant=$variant)"
}
