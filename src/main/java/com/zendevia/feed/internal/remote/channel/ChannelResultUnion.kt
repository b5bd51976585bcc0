/*
 * Builds a result union with no feed id. Its Feed case selects id and itemsConnection through
 * ChannelItemsConnectionField, ChannelNotFoundError takes ChannelNotFoundErrorFields, and Error
 * attaches the feed's error fragment.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlMutation

@Suppress("RemoveExplicitTypeArguments", "RedundantSuppression")
internal class ChannelResultUnion(private val first: Int, private val fragments: ChannelFeed) :
    Function1<GqlMutation, Unit> {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("Feed", ChannelItemsConnectionField(first, fragments))
        mutation.field("ChannelNotFoundError", ChannelNotFoundErrorFields)
        mutation.fragment("Error", fragments.errorFragment)
    }
}
