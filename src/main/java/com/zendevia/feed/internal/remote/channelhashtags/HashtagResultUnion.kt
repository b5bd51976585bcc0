/*
 * Builds a hashtag result union with no feed id. Its Feed case selects id and itemsConnection
 * through HashtagItemsConnectionField, ChannelNotFoundError takes
 * HashtagChannelNotFoundErrorFields, and Error attaches the ChannelHashtagFeed error fragment.
 */
package com.zendevia.feed.internal.remote.channelhashtags

import com.zendevia.gql.GqlMutation

@Suppress("RemoveExplicitTypeArguments", "RedundantSuppression")
internal class HashtagResultUnion(private val first: Int, private val fragments: ChannelHashtagFeed) :
    Function1<GqlMutation, Unit> {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed", HashtagItemsConnectionField(first, fragments))
        mutation.field("ChannelNotFoundError", HashtagChannelNotFoundErrorFields)
        mutation.fragment("Error", fragments.errorFragment)
    }
}
