/*
 * Supplies PlayButtonViewModel instances to ViewModelProvider, taking the play and pause icon
 * resources from the PlayerUiOption that DiModule resolves at each create call.
 */
package com.zendevia.player.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.playpause.PlayButtonViewModel

internal class PlayButtonViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule,
) : ViewModelProvider.Factory {
    /**
     * create ignores modelClass and paramsHolder and always builds a PlayButtonViewModel that
     * starts in the playing state. Asking for any other class type fails with ClassCastException
     * where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val playerUiOption = module.provide<PlayerUiOption>()
        return PlayButtonViewModel(
            isPlaying = true,
            playIconResourceId = playerUiOption.playbackButtonOption.playIcon,
            pauseIconResourceId = playerUiOption.playbackButtonOption.pauseIcon,
        ) as T
    }
}
