/*
 * Fills a feed field with its "id" and an "itemsConnection" sub-selection. That sub-selection
 * takes the page size as its integer "first" argument, and ItemsConnectionLambda builds its body
 * from the parent params.
 */
package com.zendevia.feed.internal.remote.sku

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class ItemsConnectionFieldLambda(
    private val first: Int,
    private val parentParams: SkuFeed
) : Function1<GqlField, Unit> {

    override fun invoke(feed: GqlField) {
        feed.field("id")
        feed.mutation(
            "itemsConnection",
            gqlParamOf(GqlParameterType.Int("first", first)),
            ItemsConnectionLambda(parentParams)
        )
    }

}
