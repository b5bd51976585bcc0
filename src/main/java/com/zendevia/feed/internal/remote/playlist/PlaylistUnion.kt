/*
 * Fills a GraphQL mutation's selections for a playlist: the Feed branch selects id and an
 * itemsConnection page built by ItemsConnectionSelection, beside a PlaylistNotFoundError field and
 * an Error fragment from owner.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlMutation
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

internal class PlaylistUnion(
    private val pageSize: Int,
    private val owner: PlaylistFeed
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        val pageSize = pageSize
        val owner = owner
        mutation.field("Feed") {
            field("id")
            // Sends pageSize to itemsConnection as the Int argument named first.
            mutation(
                "itemsConnection",
                gqlParamOf(GqlParameterType.Int("first", pageSize)),
                ItemsConnectionSelection(owner)
            )
        }
        mutation.field("PlaylistNotFoundError", PlaylistNotFoundErrorField)
        mutation.fragment("Error", owner.errorFragment)
    }
}
