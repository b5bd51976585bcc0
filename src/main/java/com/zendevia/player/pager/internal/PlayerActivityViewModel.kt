package com.zendevia.player.pager.internal

import androidx.lifecycle.ViewModel
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.pip.PipCommander

/**
 * The player screen: opened from a feed or story block (its embed instance), it may go to picture-in-picture mode as
 * its options say, when the viewer leaves the app while it plays; closed, its players are let go.
 */
class PlayerActivityViewModel(
    val embedInstanceId: String,
    val isPipEnabled: Boolean,
    private val orchestrator: PlayerOrchestrator,
    private val pipCommander: PipCommander,
) : ViewModel() {
    fun onUserLeaveHint() {
        if (orchestrator.currentPlayer?.isPlaying == true) pipCommander.enterPip()
    }

    override fun onCleared() = orchestrator.releaseAll()
}
