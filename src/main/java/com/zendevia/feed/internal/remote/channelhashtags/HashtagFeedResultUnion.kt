/*
 * Builds a hashtag result union when invoked with a mutation builder. It adds a Feed field filled
 * by HashtagFeedField from first, fragments and feedId, then attaches the ChannelHashtagFeed error
 * fragment under FeedNotFoundError.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlMutation

@Suppress("RemoveExplicitTypeArguments", "RedundantSuppression")
internal class HashtagFeedResultUnion(private val first: Int, private val fragments: ChannelHashtagFeed, private val feedId: String) :
    Function1<GqlMutation, Unit> {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed", HashtagFeedField(first, fragments, feedId))
        mutation.fragment("FeedNotFoundError", fragments.errorFragment)
    }
}
