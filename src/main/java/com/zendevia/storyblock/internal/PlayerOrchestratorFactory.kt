/*
 * Builds a PlayerOrchestrator for one DI scope. The scope supplies its id, and the module supplies
 * the livestream player factory, the playback event observer, the host app analytics reporter and
 * the events mapper. The lookups run in this order on each invoke, each with a new empty
 * ParametersHolder rather than the one passed in.
 */
package com.zendevia.storyblock.internal

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.lifecycle.PlaybackEventObserver

internal class PlayerOrchestratorFactory(
    private val scope: DiScope,
    private val module: DiModule
) : (ParametersHolder) -> PlayerOrchestrator {

    override fun invoke(parametersHolder: ParametersHolder): PlayerOrchestrator {
        // The id comes from the scope given at construction, not from the module.
        val scopeId = scope.scopeId

        val livestreamPlayerFactory =
            module.provide<LivestreamPlayerFactory>(createKey(), ParametersHolder())

        // This is the only lookup made with provideOrNull rather than provide, and its result goes
        // to the orchestrator unchanged.
        val playbackEventObserver = module.provideOrNull<PlaybackEventObserver>(
            createKey(),
            ParametersHolder()
        )

        val hostAppAnalyticsReporter = module.provide<HostAppAnalyticsReporter>(
            createKey(),
            ParametersHolder()
        )

        val analyticsEventsMapper = module.provide<AnalyticsEventsMapper>(
            createKey(),
            ParametersHolder()
        )

        return PlayerOrchestrator(
            scopeId,
            livestreamPlayerFactory,
            playbackEventObserver,
            hostAppAnalyticsReporter,
            analyticsEventsMapper
        )
    }
}
