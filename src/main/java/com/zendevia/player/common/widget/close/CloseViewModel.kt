package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModel
import com.zendevia.common.widget.WidgetImage
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorReporter
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.utility.SingleEventFlow

/** Which of its three faces the player's close button shows, with the host app's icons. */
data class CloseUiState(
    val isFullScreenVisible: Boolean,
    val isPipVisible: Boolean,
    val isCloseVisible: Boolean,
    val customPipIcon: WidgetImage?,
    val customCloseIcon: WidgetImage?,
)

sealed interface CloseUiAction {
    object NotifyClose : CloseUiAction
    object ToggleFullScreen : CloseUiAction
}

/**
 * The player's close button: in a compact story block it toggles full screen; where picture-in-picture mode is on, it
 * sends a playing player there; else it closes the player.
 */
class CloseViewModel(
    private val pipObservable: PipObservable,
    storyBlockStateProvider: StoryBlockCompactStateProvider,
    private val pipCommander: PipCommander,
    private val logger: PlayerLogger,
    private val errorReporter: FwErrorReporter,
    customCloseIcon: WidgetImage?,
    customPipIcon: WidgetImage?,
) : ViewModel() {
    private var isPlaying = false

    val uiState = storyBlockStateProvider.isInCompactState.let { compact ->
        CloseUiState(
            isFullScreenVisible = compact,
            isPipVisible = !compact && pipObservable.isPipEnabled,
            isCloseVisible = !compact && !pipObservable.isPipEnabled,
            customPipIcon = customPipIcon,
            customCloseIcon = customCloseIcon,
        )
    }

    val uiActionFlow = SingleEventFlow<CloseUiAction>()

    fun onPlayingStateChanged(isPlaying: Boolean) {
        this.isPlaying = isPlaying
    }

    fun onClicked() {
        when {
            uiState.isFullScreenVisible -> uiActionFlow.tryEmit(CloseUiAction.ToggleFullScreen)
            uiState.isPipVisible && isPlaying -> {
                logger.d("The player goes to picture-in-picture mode")
                pipCommander.enterPip()
            }
            else -> uiActionFlow.tryEmit(CloseUiAction.NotifyClose)
        }
    }
}

/** The close button's own scope, under the player's: its view model. */
internal val closeFeatureScope: DiScope
    get() = scope {
        module { factories[createKey<CloseViewModel>()] = { CloseViewModelFactory(it, this) } }
    }
