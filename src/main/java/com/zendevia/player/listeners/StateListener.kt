package com.zendevia.player.listeners

import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.player.Player

/** Told each change of a player's state, with what it plays. */
fun interface StateListener {
    fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player)
}
