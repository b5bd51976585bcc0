/*
 * Fills a mutation selection with three parts: a "Feed" field built by ItemsConnectionFieldLambda,
 * a "ChannelNotFoundError" field from a shared selection, and an "Error" fragment from the parent
 * params.
 */
package com.zendevia.feed.internal.remote.sku

import com.zendevia.gql.GqlMutation

internal class FeedUnionLambda(
    private val first: Int,
    private val parentParams: SkuFeed
) : Function1<GqlMutation, Unit> {

    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed", ItemsConnectionFieldLambda(first = first, parentParams = parentParams))
        mutation.field("ChannelNotFoundError", ChannelNotFoundErrorFields.selection)

        mutation.fragment("Error", parentParams.errorFragment)
    }
}
