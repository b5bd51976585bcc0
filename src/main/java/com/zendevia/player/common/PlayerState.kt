package com.zendevia.player.common

/** Where a player is with its playable: loading it, playing or paused, at its end, or failed. */
enum class PlayerState { IDLE, BUFFERING, PLAYING, PAUSED, ENDED, ERROR }
