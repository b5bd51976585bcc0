package com.zendevia.player.common

import android.content.Context
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.feed.Streamable
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player

/**
 * The players of one feed's or story block's scope ([scopeId]): one per item, of which only the current one plays.
 * Their state changes go to the scope's playback observer, if one is bound, and as video events to the host app.
 */
class PlayerOrchestrator(
    val scopeId: String,
    private val livestreamPlayerFactory: LivestreamPlayerFactory,
    private val playbackEventObserver: PlaybackEventObserver?,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
    private val analyticsEventsMapper: AnalyticsEventsMapper,
) : StateListener {
    private val players = LinkedHashMap<String, Player>()
    private val livestreamPlayers = HashMap<String, LivestreamPlayer>()
    private val reached = HashMap<String, PlayerState>()

    /** The id of the item that plays now. */
    var currentId: String? = null
        private set

    val currentPlayer get() = currentId?.let(players::get)

    /** The VOD player of the item with this id, made on first use. */
    @Synchronized
    fun getPlayer(context: Context, id: String): Player =
        players.getOrPut(id) { Player(context.applicationContext, id).also { it.addPlayerStateListener(this) } }

    /** The livestream player of the stream, made on first use by the engine its provider names (null if none is added). */
    suspend fun getLivestreamPlayer(streamable: Streamable): LivestreamPlayer? =
        synchronized(this) { livestreamPlayers[streamable.id] }
            ?: livestreamPlayerFactory.createPlayer(streamable)?.also { synchronized(this) { livestreamPlayers[streamable.id] = it } }

    /** Makes the item current: the players of the others pause. */
    @Synchronized
    fun setCurrent(id: String) {
        currentId = id
        players.forEach { (playerId, player) -> if (playerId != id && player.isPlaying) player.pause() }
    }

    fun pause() = currentPlayer?.takeIf { it.isPlaying }?.pause()

    fun resume() = currentPlayer?.takeUnless { it.isPlaying }?.play()

    /** Lets the item's players go (it is no longer shown). */
    @Synchronized
    fun release(id: String) {
        players.remove(id)?.release()
        livestreamPlayers.remove(id)?.destroy()
        reached.remove(id)
        if (currentId == id) currentId = null
    }

    @Synchronized
    fun releaseAll() = (players.keys + livestreamPlayers.keys).toList().forEach(::release)

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        playbackEventObserver?.onPlayerEvent(state, playable, player)
        val event = analyticsEventsMapper.map(reached[player.id], state)
        if (state == PlayerState.PLAYING || state == PlayerState.PAUSED || state == PlayerState.ENDED) reached[player.id] = state
        event ?: return
        analyticsEventsMapper.videoInfo(playable)?.let { hostAppAnalyticsReporter.report(event, it) }
    }
}
