/*
 * Adds to a GraphQL mutation the selections for a feed: a Feed field built by FeedField and a
 * FeedNotFoundError fragment taken from owner.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlMutation

internal class FeedUnion(
    private val pageSize: Int,
    private val owner: PlaylistFeed,
    private val feedId: String
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        val pageSize = pageSize
        val feedId = feedId
        val owner = owner
        mutation.field("Feed", FeedField(pageSize, owner, feedId))
        mutation.fragment("FeedNotFoundError", owner.errorFragment)
    }
}
