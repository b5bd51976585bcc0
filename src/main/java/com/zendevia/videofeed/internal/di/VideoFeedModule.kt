/*
 * Registers the video feed's own bindings into the DiModule it is invoked with. The constructor
 * values are wrapped in provider objects, which makes this instance's id and view options
 * resolvable; the logger and parent scope holder use shared provider instances.
 */
package com.zendevia.videofeed.internal.di

import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.module.DiModule
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.videofeed.internal.VideoFeedController
import com.zendevia.videofeed.internal.log.VideoFeedLogger
import com.zendevia.viewoptions.ViewOptions

internal class VideoFeedModule(
    private val instanceId: String,
    private val viewOptions: ViewOptions
) : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        module.singleProvide(VideoFeedLogger::class.java, "", VideoFeedLoggerProvider.provider)
        // The "embedInstanceId" qualifier on this String binding keeps it apart from any other
        // String in the graph.
        module.singleProvide(String::class.java, "embedInstanceId", InstanceIdProvider(instanceId))
        module.singleProvide(ViewOptions::class.java, "", ViewOptionsProvider(viewOptions))
        module.singleProvide(AutoplayPlayerManager::class.java, "", FeedManagerProvider(module))
        module.singleProvide(ParentScopeHolder::class.java, "", ParentScopeHolderProvider.provider)
        module.factoryProvide(VideoFeedController::class.java, "", FeedControllerProvider(module))
    }
}
