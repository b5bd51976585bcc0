/*
 * Assembles a ShareCurrentContentUseCase from services resolved out of a DI module. The class is
 * itself a function from ParametersHolder to use case, so it can serve as a provider. The holder
 * it receives is ignored, and every dependency is requested with a fresh empty holder. Each
 * invocation calls the module again for every dependency and constructs a new use case.
 */
package com.zendevia.player.pager.optionmenu

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.error.FwErrorReporter
import com.zendevia.feed.FeedRepository
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.ShareContentHelper
import com.zendevia.player.common.share.ShareCurrentContentUseCase
import com.zendevia.player.common.share.ShareResourceProvider

internal class ShareCurrentContentUseCaseFactory(private val module: DiModule) :
    (ParametersHolder) -> ShareCurrentContentUseCase {
    /**
     * The parameter it is unused, so callers cannot pass per-call values this way.
     */
    override fun invoke(it: ParametersHolder): ShareCurrentContentUseCase {
        val eventTracker: EventTracker = module.provide(createKey(), ParametersHolder())
        val hostAppAnalyticsReporter: HostAppAnalyticsReporter =
            module.provide(createKey(), ParametersHolder())
        val shareResourceProvider: ShareResourceProvider =
            module.provide(createKey(), ParametersHolder())
        val playerLogger: PlayerLogger = module.provide(createKey(), ParametersHolder())
        val fwRepository: FeedRepository =
            module.provide(createKey(), ParametersHolder())
        val shareContentHelper: ShareContentHelper =
            module.provide(createKey(), ParametersHolder())
        val fwErrorReporter: FwErrorReporter = module.provide(createKey(), ParametersHolder())
        val feedResourceInfoProvider: FeedResourceInfoProvider =
            module.provide(createKey(), ParametersHolder())
        // Unlike the other lookups, the String is resolved by the "embedInstanceId" qualifier, so
        // the module must bind a String under that name.
        val embedInstanceId: String = module.provide(
            createKey<String>("embedInstanceId"), ParametersHolder()
        )
        // Named arguments keep the nine dependencies matched to their parameters.
        return ShareCurrentContentUseCase(
            eventTracker = eventTracker,
            hostAppAnalyticsReporter = hostAppAnalyticsReporter,
            shareResourceProvider = shareResourceProvider,
            playerLogger = playerLogger,
            fwRepository = fwRepository,
            shareContentHelper = shareContentHelper,
            fwErrorReporter = fwErrorReporter,
            feedResourceInfoProvider = feedResourceInfoProvider,
            embedInstanceId = embedInstanceId,
        )
    }
}
