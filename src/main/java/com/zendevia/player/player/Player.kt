package com.zendevia.player.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

/** The VOD player: media3's ExoPlayer, playing one playable at a time (e.g. a feed item's muted preview). */
class Player(context: Context, val id: String) {
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build()

    fun mute() {
        exoPlayer.volume = 0f
    }

    fun release() = exoPlayer.release()
}
