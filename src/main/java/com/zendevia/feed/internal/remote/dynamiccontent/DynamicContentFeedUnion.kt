/*
 * Adds to a GqlMutation one connection field built by DynamicContentFeedItemConnection from the
 * source feed, plus three error fragments that all reuse the source's single errorFragment.
 */
package com.zendevia.feed.internal.remote.dynamiccontent

import com.zendevia.gql.GqlMutation

internal class DynamicContentFeedUnion(
    private val source: DynamicContentFeed
) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.field("DynamicContentFeedItemConnection", DynamicContentFeedItemConnection(source))
        mutation.fragment("ChannelNotFoundError", source.errorFragment)
        mutation.fragment("DynamicContentBadValueError", source.errorFragment)
        mutation.fragment("DynamicContentBadConfigError", source.errorFragment)
    }
}
