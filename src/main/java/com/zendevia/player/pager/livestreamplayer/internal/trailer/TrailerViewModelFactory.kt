/*
 * Builds a TrailerViewModel for the AndroidX ViewModelProvider, taking each constructor dependency
 * from a DiModule. The create method looks up most dependencies by their type key, but the two
 * String ids are told apart by a name. LivestreamEventPayloadBuilder is passed in directly as an
 * object, not looked up in the module.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper

internal class TrailerViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    /**
     * Each lookup passes a new, empty ParametersHolder, so no per-call arguments reach the module.
     * modelClass is not consulted: the result is always a TrailerViewModel, cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // playId and feedElementId are both Strings, so the name given to createKey is the only
        // thing that separates their lookups.
        return TrailerViewModel(playId = module.provide(createKey<String>("playId"), ParametersHolder()),
            feedElementId = module.provide(createKey<String>("feedElementId"), ParametersHolder()),
            storyBlockCompactStateProvider = module.provide(
                createKey<StoryBlockCompactStateProvider>(),
                ParametersHolder()
            ),
            storyBlockObservable = module.provide(
                createKey<StoryBlockObservable>(),
                ParametersHolder()
            ),
            countDownOption = module.provide(
                createKey<LivestreamCountDownOption>(),
                ParametersHolder()
            ),
            timeHelper = module.provide(createKey<TimeHelper>(), ParametersHolder()),
            feedElementRepository = module.provide(
                createKey<PlayerFeedElementRepository>(),
                ParametersHolder()
            ),
            eventTracker = module.provide(createKey<EventTracker>(), ParametersHolder()),
            eventPayloadBuilder = LivestreamEventPayloadBuilder
        ) as T
    }
}
