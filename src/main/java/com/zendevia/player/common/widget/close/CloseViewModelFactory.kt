/*
 * Builds CloseViewModel by pulling its collaborators out of a DiModule and copying the custom
 * close and PiP icons from the resolved PlayerUiOption.
 */
package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.di.module.provide
import com.zendevia.error.FwErrorReporter
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

class CloseViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val diModule: DiModule,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every lookup here pairs an empty-string qualifier with the class, and passes a fresh
        // empty ParametersHolder, so the lookups differ only by class.
        val playerUiOption = diModule.provide<PlayerUiOption>(
            key = createKey("", PlayerUiOption::class.java),
            paramsHolder = ParametersHolder(),
        )
        // The cast is unchecked under erasure: whatever modelClass is requested, a CloseViewModel
        // is returned.
        @Suppress("UNCHECKED_CAST")
        return CloseViewModel(
            pipObservable = diModule.provide(
                key = createKey("", PipObservable::class.java),
                paramsHolder = ParametersHolder(),
            ),
            storyBlockStateProvider = diModule.provide(
                key = createKey("", StoryBlockCompactStateProvider::class.java),
                paramsHolder = ParametersHolder(),
            ),
            pipCommander = diModule.provide(
                key = createKey("", PipCommander::class.java),
                paramsHolder = ParametersHolder(),
            ),
            logger = diModule.provide(
                key = createKey("", PlayerLogger::class.java),
                paramsHolder = ParametersHolder(),
            ),
            errorReporter = diModule.provide(
                key = createKey("", FwErrorReporter::class.java),
                paramsHolder = ParametersHolder(),
            ),
            customCloseIcon = playerUiOption.closeButtonOption.icon,
            customPipIcon = playerUiOption.pipButtonOption.icon,
        ) as T
    }
}
