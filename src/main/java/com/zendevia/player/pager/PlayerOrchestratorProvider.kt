/*
 * Builds a PlayerOrchestrator from the DI module's scope id and four resolved collaborators. The
 * scope id is read before any lookup. The playback observer is the one optional dependency, and
 * the order of arguments must follow the constructor's.
 */
package com.zendevia.player.pager

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.lifecycle.PlaybackEventObserver

internal class PlayerOrchestratorProvider(private val module: DiModule) : (ParametersHolder) -> PlayerOrchestrator {
    override fun invoke(it: ParametersHolder): PlayerOrchestrator {
        // The module must already belong to a scope; if diScope is null, !! throws
        // NullPointerException before anything is resolved.
        val scopeId = module.diScope!!.scopeId
        val livestreamPlayerFactory: LivestreamPlayerFactory = module.provide(
            createKey("", LivestreamPlayerFactory::class.java),
            ParametersHolder()
        )
        // Unlike the other lookups, provideOrNull may give null, and that null is passed on to the
        // orchestrator unchanged.
        val playbackEventObserver: PlaybackEventObserver? = module.provideOrNull(
            createKey("", PlaybackEventObserver::class.java),
            ParametersHolder()
        )
        val analyticsReporter: HostAppAnalyticsReporter = module.provide(
            createKey("", HostAppAnalyticsReporter::class.java),
            ParametersHolder()
        )
        // In a module set up by PlayerOrchestratorScopedModuleInit, this mapper comes from
        // AnalyticsEventsMapperProvider.
        val analyticsEventsMapper: AnalyticsEventsMapper = module.provide(
            createKey("", AnalyticsEventsMapper::class.java),
            ParametersHolder()
        )
        return PlayerOrchestrator(
            scopeId,
            livestreamPlayerFactory,
            playbackEventObserver,
            analyticsReporter,
            analyticsEventsMapper
        )
    }
}
