/*
 * Builds a discovery result union when invoked with a mutation builder. It adds a Feed field
 * filled by DiscoveryFeedField from first, fragments and feedId, then attaches the DiscoveryFeed
 * error fragment under FeedNotFoundError.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlMutation

@Suppress("RemoveExplicitTypeArguments", "RedundantSuppression")
internal class DiscoveryFeedResultUnion(private val first: Int, private val fragments: DiscoveryFeed, private val feedId: String) :
    Function1<GqlMutation, Unit> {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed", DiscoveryFeedField(first, fragments, feedId))
        mutation.fragment("FeedNotFoundError", fragments.errorFragment)
    }
}
