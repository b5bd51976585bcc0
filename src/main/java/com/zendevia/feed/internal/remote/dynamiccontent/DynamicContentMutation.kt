/*
 * When invoked with a GqlMutation, it adds a FeedItemConnectionUnion built from the same source
 * feed as a union.
 */
package com.zendevia.feed.internal.remote.dynamiccontent

import com.zendevia.gql.GqlMutation

internal class DynamicContentMutation constructor(
    private val source: DynamicContentFeed
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.union(FeedItemConnectionUnion(source))
    }
}
