/*
 * Supplies the itemsConnection selection: it adds pageInfo, then edges, each filled by the
 * matching fragment block held by the given ChannelFeed.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlMutation

@Suppress("RemoveExplicitTypeArguments", "RedundantSuppression")
internal class ChannelItemsFragments(private val fragments: ChannelFeed) : Function1<GqlMutation, Unit> {
    override fun invoke(mutation: GqlMutation) {
        mutation.fragment("pageInfo", fragments.pageInfoFragment)
        mutation.fragment("edges", fragments.edgesFragment)
    }
}
