/*
 * Fills a GraphQL mutation's selections for a share URL: the Feed branch selects id and an
 * itemsConnection page, sized by pageSize and built by ShareUrlItemsConnectionSelection, followed
 * by error fragments.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlMutation
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class ShareUrlUnion(
    private val pageSize: Int,
    private val owner: ShareUrlFeed
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        val pageSize = pageSize
        val owner = owner
        mutation.field("Feed") {
            field("id")
            mutation(
                "itemsConnection",
                gqlParamOf(GqlParameterType.Int("first", pageSize)),
                ShareUrlItemsConnectionSelection(owner)
            )
        }
        // The one owner.errorFragment serves all three error fragments: Error,
        // InvalidUrlFormatError and VideoNotFoundError.
        mutation.fragment("Error", owner.errorFragment)
        mutation.fragment("InvalidUrlFormatError", owner.errorFragment)
        mutation.fragment("VideoNotFoundError", owner.errorFragment)
    }
}
