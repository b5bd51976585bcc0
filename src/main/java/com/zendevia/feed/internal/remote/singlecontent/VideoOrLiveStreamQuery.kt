/*
 * Adds a videoOrLiveStream selection to a GraphQL query, keyed by owner's id, with the result read
 * through SingleContentUnion.
 */
package com.zendevia.feed.internal.remote.singlecontent

import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.GqlQuery
import com.zendevia.gql.gqlParamOf

internal class VideoOrLiveStreamQuery(
    private val owner: SingleContentFeed
) : (GqlQuery) -> Unit {
    override fun invoke(query: GqlQuery) {
        // The cast throws ClassCastException if owner.id is not a String.
        query.mutation(
            "videoOrLiveStream",
            gqlParamOf(GqlParameterType.String("id", owner.id as String))
        ) { union(SingleContentUnion(owner)) }
    }
}
