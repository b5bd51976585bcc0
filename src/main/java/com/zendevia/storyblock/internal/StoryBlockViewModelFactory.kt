package com.zendevia.storyblock.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.error.FwErrorReporter
import com.zendevia.feed.FeedRepository
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel

internal class StoryBlockViewModelFactory(paramHolder: ParametersHolder, private val module: DiModule) :
    ViewModelProvider.Factory {

    /**
     * Resolves all four dependencies from the module on each call (the shared view model when first used, since it
     * needs the feed's current item) and ignores modelClass. The cast
     * to T is unchecked, so callers must request StoryBlockViewModel or a supertype.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val feedRepository = module.provide<FeedRepository>(createKey(), ParametersHolder())
        val playerFeedElementRepository = module.provide<PlayerFeedElementRepository>(createKey(), ParametersHolder())
        val errorHandler = module.provide<FwErrorReporter>(createKey(), ParametersHolder())
        val playerSharedViewModel = lazy { module.provide<PlayerSharedViewModel>(createKey(), ParametersHolder()) }
        return StoryBlockViewModel(
            feedRepository,
            playerFeedElementRepository,
            errorHandler,
            playerSharedViewModel
        ) as T
    }
}
