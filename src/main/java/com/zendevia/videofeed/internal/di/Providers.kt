/*
 * Factories for the feed's dependency module, each taking a parameters holder it does not read.
 * The logger and scope holder factories build a new object per call, the view options one hands
 * back the options it was made with, and the other two resolve what they need from the module: the
 * preview manager its Context, the controller its six dependencies.
 */
package com.zendevia.videofeed.internal.di

import android.content.Context
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import com.zendevia.di.module.provide
import com.zendevia.videofeed.internal.AutoplayPlayerFactory
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.videofeed.internal.VideoFeedController
import com.zendevia.videofeed.internal.log.VideoFeedLogger
import com.zendevia.viewoptions.ViewOptions

internal object VideoFeedLoggerProvider {
    val provider: (ParametersHolder) -> VideoFeedLogger = { VideoFeedLogger() }
}

internal object ParentScopeHolderProvider {
    val provider: (ParametersHolder) -> ParentScopeHolder = { ParentScopeHolder() }
}

internal class ViewOptionsProvider(private val viewOptions: ViewOptions) : (ParametersHolder) -> ViewOptions {
    override fun invoke(it: ParametersHolder) = viewOptions
}

internal class FeedManagerProvider(private val module: DiModule) : (ParametersHolder) -> AutoplayPlayerManager {
    override fun invoke(it: ParametersHolder) = AutoplayPlayerManager(AutoplayPlayerFactory(module.provide<Context>()))
}

/**
 * embedInstanceId is looked up by name; the other dependencies are resolved without one.
 */
internal class FeedControllerProvider(private val module: DiModule) : (ParametersHolder) -> VideoFeedController {
    override fun invoke(it: ParametersHolder) = VideoFeedController(
        embedInstanceId = module.provide("embedInstanceId"),
        feedRepository = module.provide(),
        autoplayPlayerManager = module.provide(),
        pipObservable = module.provide(),
        pipCommander = module.provide(),
        errorReporter = module.provide(),
    )
}
