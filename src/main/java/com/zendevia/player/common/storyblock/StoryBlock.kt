package com.zendevia.player.common.storyblock

import com.zendevia.di.module.DiModule
import com.zendevia.di.module.singleProvide
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the players are shown in a story block's compact (inline) form rather than full screen. */
class StoryBlockCompactStateProvider(val isInCompactState: Boolean)

/** What the players of a story block tell it: a tap on a player's full-screen button. */
class StoryBlockObservable {
    private val fullScreen = MutableStateFlow(false)

    /** Whether the story block's player is asked to show full screen. */
    val isFullScreenStateFlow: StateFlow<Boolean> = fullScreen

    fun toggleFullScreen() {
        fullScreen.value = !fullScreen.value
    }
}

/** The livestream a viewer entered from a story block's compact player, if any. */
class StoryBlockEnteredLivestreamController {
    private val entered = MutableStateFlow<String?>(null)

    val enteredLivestreamId: StateFlow<String?> = entered

    fun enter(livestreamId: String?) {
        entered.value = livestreamId
    }
}

/** The bindings a feed's or story block's players share with it: one of each per scope. */
val storyBlockFeatureScopedModule: DiModule.() -> Unit = {
    singleProvide { StoryBlockObservable() }
    singleProvide { StoryBlockEnteredLivestreamController() }
}
