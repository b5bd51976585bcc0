/*
 * Builds one GraphQL result union when invoked with a mutation builder. It adds a Feed field
 * filled by ChannelFeedField from first, fragments and feedId, then attaches the error fragment of
 * the same ChannelFeed under FeedNotFoundError.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlMutation

@Suppress("RemoveExplicitTypeArguments", "RedundantSuppression")
internal class ChannelFeedResultUnion(private val first: Int, private val fragments: ChannelFeed, private val feedId: String) :
    Function1<GqlMutation, Unit> {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed", ChannelFeedField(first, fragments, feedId))
        mutation.fragment("FeedNotFoundError", fragments.errorFragment)
    }
}
