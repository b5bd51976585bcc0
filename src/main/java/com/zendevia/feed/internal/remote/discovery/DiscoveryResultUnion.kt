/*
 * Builds a discovery result union with only two cases. Feed selects id and itemsConnection through
 * DiscoveryItemsConnectionField, and Error attaches the DiscoveryFeed error fragment.
 */
package com.zendevia.feed.internal.remote.discovery

import com.zendevia.gql.GqlMutation

@Suppress("RemoveExplicitTypeArguments", "RedundantSuppression")
internal class DiscoveryResultUnion(private val first: Int, private val fragments: DiscoveryFeed) :
    Function1<GqlMutation, Unit> {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed", DiscoveryItemsConnectionField(first, fragments))
        mutation.fragment("Error", fragments.errorFragment)
    }
}
