/*
 * Wraps one ExoPlayer and relays its state to the registered listeners as PlayerState values.
 * prepare picks a URL from the playable's payload, records the playable and loads the media item.
 * A listener on ExoPlayer maps each batch of events to a state and notifies only on change. play
 * and pause also notify directly. Listeners hear nothing until a playable has been set.
 */
package com.zendevia.player.player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.controller.PlayerPlaybackController
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The VOD player: media3's ExoPlayer, playing one playable at a time (a feed item's muted preview, or an item in the
 * player screen). Its listeners are told each change of its state.
 */
class Player(context: Context, val id: String) : PlayerPlaybackController {
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build()
    /**
     * Copy-on-write, so a listener can be added while notify iterates without a
     * ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<StateListener>()

    /**
     * Set only by prepare, and only once a URL has been found.
     */
    var playable: Playable? = null
        private set

    /**
     * The last state passed to notify; it starts as IDLE.
     */
    var state = PlayerState.IDLE
        private set

    /** Whether it plays or is to play once loaded: the viewer hasn't paused it. */
    val isPlaying get() = exoPlayer.playWhenReady

    init {
        exoPlayer.addListener(object : androidx.media3.common.Player.Listener {
            override fun onEvents(player: androidx.media3.common.Player, events: androidx.media3.common.Player.Events) {
                // Order matters: an error wins over everything, then ENDED, then PAUSED whenever
                // playWhenReady is false. With playWhenReady false and STATE_BUFFERING the result
                // is PAUSED, not BUFFERING.
                val state = when {
                    player.playerError != null -> PlayerState.ERROR
                    player.playbackState == androidx.media3.common.Player.STATE_ENDED -> PlayerState.ENDED
                    !player.playWhenReady -> PlayerState.PAUSED
                    player.playbackState == androidx.media3.common.Player.STATE_READY -> PlayerState.PLAYING
                    player.playbackState == androidx.media3.common.Player.STATE_BUFFERING -> PlayerState.BUFFERING
                    else -> PlayerState.IDLE
                }
                // Compared with the recorded state, so repeated event batches don't re-notify.
                if (state != this@Player.state) notify(state)
            }
        })
    }

    /** Loads the playable's video (a video's or ad's file, a livestream's replay) and plays it once ready if asked. */
    fun prepare(playable: Playable, playWhenReady: Boolean) {
        // A livestream without a replay, or any other payload, gives null and returns early,
        // keeping the previous playable and media.
        val url = when (val element = playable.payload) {
            is Video -> element.fileUrl
            is BetweenVideoAd -> element.fileUrl
            is Livestream -> element.replay?.replayUrl
            is ShowroomLivestream -> element.replay?.replayUrl
            else -> null
        } ?: return
        this.playable = playable
        // A non-muted playable leaves the volume as it was.
        if (playable.muted) mute()
        exoPlayer.setMediaItem(MediaItem.Builder().setMediaId(playable.id).setUri(url).build())
        // Set before prepare, so playback starts as soon as the media is ready when asked.
        exoPlayer.playWhenReady = playWhenReady
        exoPlayer.prepare()
    }

    fun play() {
        exoPlayer.play()
        // When not yet ready, this re-sends the current state even if it is unchanged.
        notify(if (exoPlayer.playbackState == androidx.media3.common.Player.STATE_READY) PlayerState.PLAYING else state)
    }

    fun pause() {
        exoPlayer.pause()
        // Once the state is recorded as PAUSED here, the following onEvents finds no change.
        notify(PlayerState.PAUSED)
    }

    /**
     * Goes by playWhenReady, so a buffering player that is meant to play gets paused.
     */
    override fun playPause() = if (isPlaying) pause() else play()

    override fun addPlayerStateListener(listener: StateListener) {
        listeners += listener
    }

    fun mute() {
        exoPlayer.volume = 0f
    }

    fun unmute() {
        exoPlayer.volume = 1f
    }

    fun release() = exoPlayer.release()

    private fun notify(state: PlayerState) {
        this.state = state
        // The state is recorded even when there is no playable.
        val playable = playable ?: return
        listeners.forEach { it.onPlayerEvent(state, playable, this) }
    }
}
