/*
 * Registers the player's shared dependencies in the DiModule it is invoked with: a logger, the
 * shared player view model and a factory for the play button view model.
 */
package com.zendevia.player.common

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.playpause.PlayButtonViewModel

/**
 * The main Player Module to provide all player's main dependencies to the graph.
 */
internal object PlayerCommonModuleInit : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        // The logger is bound to the PlayerLoggerProvider object, so the same instance is returned
        // every time.
        module.singleProvide<PlayerLogger> {
            PlayerLoggerProvider
        }
        // Every argument is fetched through module.provide whenever this lambda runs, so those
        // types must already be registered by then. Two of them are looked up by the named
        // qualifiers given as strings.
        module.singleProvide<PlayerSharedViewModel> {
            PlayerSharedViewModel(
                feedResource = module.provide(),
                errorReporter = module.provide(),
                eventTracker = module.provide(),
                orchestrator = module.provide(),
                feedElement = module.provide(),
                isAutoPlayOnCompleteEnabled = module.provide("AUTO_PLAY_ON_COMPLETE_QUALIFIER"),
                storyBlockProvider = module.provide(),
                pipObservable = module.provide(),
                storyBlockObservable = module.provide(),
                embedInstanceId = module.provide("embedInstanceId"),
                feedResourceInfoProvider = module.provide(),
                videoFinishedReporter = module.provide(),
            )
        }
        // The key uses an empty qualifier with the PlayButtonViewModel class. Assigning into
        // factories replaces any earlier entry under the same key, and each lookup gets a new
        // PlayButtonViewModelFactory bound to this module.
        val key = createKey("", PlayButtonViewModel::class.java)
        module.factories[key] = { paramsHolder: ParametersHolder ->
            PlayButtonViewModelFactory(paramsHolder, module)
        }
    }
}
