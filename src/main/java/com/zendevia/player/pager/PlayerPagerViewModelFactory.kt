/*
 * Creates the player pager view model for the androidx ViewModelProvider. On each create call it
 * resolves eight dependencies from the DI module, reading two flags under named Boolean
 * qualifiers, and passes them to PlayerPagerViewModel in constructor order.
 */
package com.zendevia.player.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.internal.log.PlayerPagerLogger

/**
 * The module supplies every dependency. Each lookup is made with an empty ParametersHolder rather
 * than paramsHolder.
 */
class PlayerPagerViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val playerFeedElementRepository: PlayerFeedElementRepository = module.provide(
            createKey("", PlayerFeedElementRepository::class.java),
            ParametersHolder()
        )
        // Looked up as java.lang.Boolean under its qualifier, and the flag must have been
        // registered the same way.
        val autoPlayOnComplete: Boolean = module.provide(
            createKey("AUTO_PLAY_ON_COMPLETE_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder()
        )
        val storyBlockObservable: StoryBlockObservable = module.provide(
            createKey("", StoryBlockObservable::class.java),
            ParametersHolder()
        )
        val audioStateObservable: AudioStateObservable = module.provide(
            createKey("", AudioStateObservable::class.java),
            ParametersHolder()
        )
        val playerSharedViewModel: PlayerSharedViewModel = module.provide(
            createKey("", PlayerSharedViewModel::class.java),
            ParametersHolder()
        )
        // A second Boolean under a different qualifier. Only the qualifier tells it apart from the
        // autoplay flag.
        val muteButtonVisibility: Boolean = module.provide(
            createKey("MUTE_BUTTON_VISIBILITY_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder()
        )
        val livestreamPlayerFactory: LivestreamPlayerFactory = module.provide(
            createKey("", LivestreamPlayerFactory::class.java),
            ParametersHolder()
        )
        val playerPagerLogger: PlayerPagerLogger = module.provide(
            createKey("", PlayerPagerLogger::class.java),
            ParametersHolder()
        )
        // A new instance is built on every call. The argument order must match the constructor,
        // since the two Booleans could be swapped without a compile error.
        return PlayerPagerViewModel(
            playerFeedElementRepository,
            autoPlayOnComplete,
            storyBlockObservable,
            audioStateObservable,
            playerSharedViewModel,
            muteButtonVisibility,
            livestreamPlayerFactory,
            playerPagerLogger
        ) as T
    }
}
