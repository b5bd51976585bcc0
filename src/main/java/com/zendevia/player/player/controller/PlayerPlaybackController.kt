package com.zendevia.player.player.controller

import com.zendevia.player.player.observable.PlayerPlaybackObservable

/** A player that a control (the play-pause button) drives. */
interface PlayerPlaybackController : PlayerPlaybackObservable {
    fun playPause()
}
