/*
 * DI factory that reads the channel id from the feed resource in the configured view options.
 */
package com.zendevia.storyblock.internal

import com.zendevia.common.feed.FeedResource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.viewoptions.ViewOptions

internal class ChannelIdProviderFactory(
    private val options: ViewOptions
) : (ParametersHolder) -> String {
    override fun invoke(parametersHolder: ParametersHolder): String {
        val feedResource = options.baseOption.feedResource
        // Channel, Playlist and DynamicContent each supply their channelId, and any other resource
        // type falls to the else branch and yields an empty string.
        return when (feedResource) {
            is FeedResource.Channel -> feedResource.channelId
            is FeedResource.Playlist -> feedResource.channelId
            is FeedResource.DynamicContent -> feedResource.channelId
            else -> ""
        }
    }
}
