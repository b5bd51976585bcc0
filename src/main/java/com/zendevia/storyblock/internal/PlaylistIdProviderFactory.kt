/*
 * DI factory that supplies the playlist id from the feed resource in the configured view options.
 */
package com.zendevia.storyblock.internal

import com.zendevia.common.feed.FeedResource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.viewoptions.ViewOptions

internal class PlaylistIdProviderFactory(
    private val options: ViewOptions
) : (ParametersHolder) -> String {

    override fun invoke(parametersHolder: ParametersHolder): String {
        val feedResource = options.baseOption.feedResource
        // Only a Playlist resource yields its id, and a Channel or any other resource yields an
        // empty string.
        return if (feedResource is FeedResource.Playlist) {
            feedResource.playlistId
        } else {
            ""
        }
    }
}
