/*
 * Adds the connection field through FeedItemConnectionField and three error fragments to a
 * GqlMutation; DynamicContentMutation uses this as its union. All three error types share
 * source.errorFragment.
 */
package com.zendevia.feed.internal.remote.dynamiccontent

import com.zendevia.gql.GqlMutation

internal class FeedItemConnectionUnion(
    private val source: DynamicContentFeed
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("DynamicContentFeedItemConnection", FeedItemConnectionField(source))
        mutation.fragment("ChannelNotFoundError", source.errorFragment)
        mutation.fragment("DynamicContentBadValueError", source.errorFragment)
        mutation.fragment("DynamicContentBadConfigError", source.errorFragment)
    }
}
