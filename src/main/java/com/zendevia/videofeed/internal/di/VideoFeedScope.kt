/*
 * Builds a DiScope for one video feed by installing twelve modules into it when invoked.
 * VideoFeedModule is the only one built from this object's id and view options. The other eleven
 * are fixed module values, covering image loading, feed view data, view options, player
 * orchestration and core, ads, error reporting, data tracking, story blocks, channel connection
 * and the feed service.
 */
package com.zendevia.videofeed.internal.di

import com.zendevia.channelconn.lightChannelConnectorScopedModule
import com.zendevia.ads.adsServiceScopedModule
import com.zendevia.common.playerCoreScopedModule
import com.zendevia.datatracking.dataTrackingServiceScopedModule
import com.zendevia.di.scope.DiScope
import com.zendevia.error.errorReportingServiceScopedModule
import com.zendevia.feed.feedServiceScopedModule
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.player.common.storyblock.storyBlockFeatureScopedModule
import com.zendevia.player.pager.feedViewDataScopedModule
import com.zendevia.player.pager.playerOrchestratorScopedModule
import com.zendevia.viewoptions.ViewOptions
import com.zendevia.viewoptions.viewOptionsScopedModule

internal class VideoFeedScope(
    private val instanceId: String,
    private val viewOptions: ViewOptions
) : (DiScope) -> Unit {
    override fun invoke(scope: DiScope) {
        scope.apply {
            module(imageLoaderModule)
            // A new VideoFeedModule is built on every invoke and carries the id and ViewOptions
            // this scope object was created with.
            module(VideoFeedModule(instanceId, viewOptions))
            module(feedViewDataScopedModule)
            module(viewOptionsScopedModule)
            module(playerOrchestratorScopedModule)
            module(playerCoreScopedModule)
            module(adsServiceScopedModule)
            module(errorReportingServiceScopedModule)
            module(dataTrackingServiceScopedModule)
            module(storyBlockFeatureScopedModule)
            module(lightChannelConnectorScopedModule)
            module(feedServiceScopedModule)
        }
    }
}
