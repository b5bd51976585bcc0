/*
 * Holds at most one preview player, released and cleared together; the factory makes a new Player
 * from its context and the given id on each call.
 */
package com.zendevia.videofeed.internal

import android.content.Context
import com.zendevia.player.player.Player

/** The one player of a feed's muted autoplay preview. */
class AutoplayPlayerManager(val playerFactory: AutoplayPlayerFactory) {
    var autoPlayPlayer: Player? = null

    fun releaseAutoPlayPlayer() {
        autoPlayPlayer?.release()
        autoPlayPlayer = null
    }
}

class AutoplayPlayerFactory(private val context: Context) {
    fun getNewAutoPlayPlayer(id: String) = Player(context, id)
}
