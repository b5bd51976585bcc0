/*
 * Adds a "Feed" field to the mutation, built by FeedFieldLambda from the page size, parent params
 * and feed id, and then a "FeedNotFoundError" fragment that reuses the parent params' error
 * fragment.
 */
package com.zendevia.feed.internal.remote.sku

import com.zendevia.gql.GqlMutation

internal class FeedNotFoundUnionLambda(
    private val first: Int,
    private val parentParams: SkuFeed,
    private val feedId: String,
) : Function1<GqlMutation, Unit> {

    override fun invoke(mutation: GqlMutation) {
        mutation.field(
            "Feed",
            FeedFieldLambda(
                first = first,
                parentParams = parentParams,
                feedId = feedId
            )
        )
        mutation.fragment("FeedNotFoundError", parentParams.errorFragment)
    }

}
