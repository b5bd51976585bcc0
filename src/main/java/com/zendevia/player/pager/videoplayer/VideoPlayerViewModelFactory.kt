/*
 * Supplies VideoPlayerViewModel instances to the lifecycle ViewModelProvider by pulling each
 * constructor argument out of the DI module: two strings looked up under the keys "playId" and
 * "feedElementId", and five collaborators keyed by their class alone. Every lookup passes a new
 * empty ParametersHolder.
 */
package com.zendevia.player.pager.videoplayer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.pager.videoplayer.internal.VideoPlayerViewModel

internal class VideoPlayerViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // provide is called once per dependency on every create call, in the same order the
        // constructor takes them, and each returned value goes straight into the model.
        val playId = module.provide<String>(createKey("playId", String::class.java), ParametersHolder())
        val feedElementId = module.provide<String>(createKey("feedElementId", String::class.java), ParametersHolder())
        val moreOptionsViewHelper = module.provide<MoreOptionsViewHelper>(createKey("", MoreOptionsViewHelper::class.java), ParametersHolder())
        val storyBlockCompactStateProvider = module.provide<StoryBlockCompactStateProvider>(createKey("", StoryBlockCompactStateProvider::class.java), ParametersHolder())
        val storyBlockObservable = module.provide<StoryBlockObservable>(createKey("", StoryBlockObservable::class.java), ParametersHolder())
        val repository = module.provide<PlayerFeedElementRepository>(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder())
        val eventTracker = module.provide<EventTracker>(createKey("", EventTracker::class.java), ParametersHolder())

        // The model is cast to T unchecked and modelClass is never consulted, so callers must only
        // request a class that VideoPlayerViewModel can be assigned to.
        return VideoPlayerViewModel(
            playId,
            feedElementId,
            moreOptionsViewHelper,
            storyBlockCompactStateProvider,
            storyBlockObservable,
            repository,
            eventTracker
        ) as T
    }
}
