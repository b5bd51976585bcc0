/*
 * Creates ReplayViewModel for the AndroidX ViewModelProvider by pulling each constructor
 * dependency out of the DiModule it is given. livestreamReplayScope stores this factory under the
 * ReplayViewModel key together with that scope's module. So the play id, Streamable, replay use
 * cases, logger, TimeHelper and HighlightProductEventsRepository come from the replay bindings.
 * The event tracker, story-block state, details repository, fullscreen and PiP observers and embed
 * instance id are looked up through the same keys from whatever that module can resolve.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository

/**
 * paramsHolder is the ParametersHolder passed in when livestreamReplayScope registers the factory.
 * module is the replay scope's DiModule, and it is the only source create queries.
 */
internal class ReplayViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted: a ReplayViewModel is always built and cast to T. The unchecked
     * cast therefore holds only when the requested class is ReplayViewModel or one of its
     * supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each argument is looked up with createKey(qualifier, class) and a new, empty
        // ParametersHolder. Only embedInstanceId and playId use named qualifiers, which match the
        // string qualifiers in livestreamReplayScope. The payload builder is passed as the
        // LivestreamEventPayloadBuilder object itself rather than resolved from the module.
        return ReplayViewModel(
            embedInstanceId = module.provide(createKey("embedInstanceId", String::class.java), ParametersHolder()),
            playId = module.provide(createKey("playId", String::class.java), ParametersHolder()),
            streamable = module.provide(createKey("", Streamable::class.java), ParametersHolder()),
            loadReplayCachesUseCase = module.provide(
                createKey("", LoadReplayCachesUseCase::class.java),
                ParametersHolder()
            ),
            proceedReplayEventsPositionUseCase = module.provide(
                createKey("", ProceedReplayEventsPositionUseCase::class.java),
                ParametersHolder()
            ),
            resetReplayEventsToPositionUseCase = module.provide(
                createKey("", ResetReplayEventsToPositionUseCase::class.java),
                ParametersHolder()
            ),
            highlightProductEventsRepository = module.provide(
                createKey("", HighlightProductEventsRepository::class.java),
                ParametersHolder()
            ),
            logger = module.provide(createKey("", LivestreamLogger::class.java), ParametersHolder()),
            eventTracker = module.provide(createKey("", EventTracker::class.java), ParametersHolder()),
            livestreamEventPayloadBuilder = LivestreamEventPayloadBuilder,
            timeHelper = module.provide(createKey("", TimeHelper::class.java), ParametersHolder()),
            storyBlockCompactStateProvider = module.provide(
                createKey("", StoryBlockCompactStateProvider::class.java),
                ParametersHolder()
            ),
            storyBlockObservable = module.provide(
                createKey("", StoryBlockObservable::class.java),
                ParametersHolder()
            ),
            livestreamDetailsRepository = module.provide(
                createKey("", LivestreamDetailsRepository::class.java),
                ParametersHolder()
            ),
            fullscreenStateHolder = module.provide(
                createKey("", FullscreenStateHolder::class.java),
                ParametersHolder()
            ),
            pipObservable = module.provide(createKey("", PipObservable::class.java), ParametersHolder())
        ) as T
    }
}
