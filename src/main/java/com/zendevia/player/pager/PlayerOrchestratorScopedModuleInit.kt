/*
 * Registers the analytics mapper, audio state observable and player orchestrator as singletons of
 * one module, each built by a provider that reads that same module.
 */
package com.zendevia.player.pager

import com.zendevia.di.module.DiModule
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.analytics.AnalyticsEventsMapper

internal object PlayerOrchestratorScopedModuleInit : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        module.singleProvide(AnalyticsEventsMapper::class.java, "", AnalyticsEventsMapperProvider(module))
        module.singleProvide(AudioStateObservable::class.java, "", AudioStateObservableProvider(module))
        // The orchestrator's provider asks for the mapper registered above, so both bindings must
        // live in this module.
        module.singleProvide(PlayerOrchestrator::class.java, "", PlayerOrchestratorProvider(module))
    }
}
