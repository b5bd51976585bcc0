/*
 * Carries one parsed feed page with its id, nullable next cursor, nodes, resource and variant;
 * toString labels it Success.
 */
package com.zendevia.feed.internal

import com.zendevia.common.feed.FeedResource

internal data class ParsedSuccess(
    val feedId: String,
    val nextCursor: String?,
    val nodes: List<*>,
    val feedResource: FeedResource,
    val variant: String,
) : FeedKind {
    override fun toString(): String =
        "Success(feedId=$feedId, nextCursor=$nextCursor, nodes=$nodes, feedResource=$feedResource, variant=$variant)"
}
