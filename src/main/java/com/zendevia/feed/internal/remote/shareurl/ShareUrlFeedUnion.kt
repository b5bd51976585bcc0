/*
 * Adds to a GraphQL mutation the selections for a share-URL feed: a Feed field built by
 * ShareUrlFeedField and a FeedNotFoundError fragment from owner's errorFragment.
 */
package com.zendevia.feed.internal.remote.shareurl

import com.zendevia.gql.GqlMutation

internal class ShareUrlFeedUnion(
    private val pageSize: Int,
    private val owner: ShareUrlFeed,
    private val feedId: String
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        val pageSize = pageSize
        val feedId = feedId
        val owner = owner
        mutation.field("Feed", ShareUrlFeedField(pageSize, owner, feedId))
        mutation.fragment("FeedNotFoundError", owner.errorFragment)
    }
}
