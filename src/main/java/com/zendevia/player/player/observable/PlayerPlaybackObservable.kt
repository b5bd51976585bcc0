package com.zendevia.player.player.observable

import com.zendevia.player.listeners.StateListener

/** A player whose state changes can be listened to. */
interface PlayerPlaybackObservable {
    fun addPlayerStateListener(listener: StateListener)
}
