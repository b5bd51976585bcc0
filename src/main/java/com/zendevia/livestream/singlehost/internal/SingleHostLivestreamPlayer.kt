/*
 * Plays one livestream through an IVS CustomPlayerView, moving through initialize, joinChannel,
 * leaveChannel and destroy with boolean flags that each call checks; the result-returning calls
 * answer WrongState when the order is broken. initialize creates the view, joinChannel attaches a
 * PlayerEventListener and starts playback, leaveChannel pauses and reports buffering, and destroy
 * releases the player. The listener writes joinTimeMillis, playerState and the buffering fields
 * shared with this class. Mute requests made before streaming are stored and applied on the next
 * join, and mute and state listeners are held weakly and notified synchronously.
 */
package com.zendevia.livestream.singlehost.internal

import android.content.Context
import android.net.Uri
import com.amazonaws.ivs.player.CustomPlayerView
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.ResizeMode
import com.zendevia.common.PlayerMode
import com.zendevia.livestream.LivestreamInitializationResult
import com.zendevia.livestream.LivestreamJoinChannelResult
import com.zendevia.livestream.LivestreamLeaveChannelResult
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.LivestreamState
import com.zendevia.livestream.LivestreamStateListener
import com.zendevia.livestream.singlehost.internal.log.SingleHostLogger
import com.zendevia.livestream.tracking.LivestreamTracker
import com.zendevia.livestream.tracking.LivestreamTrackingValues
import com.zendevia.player.listeners.MuteListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/** [SingleHostLivestreamPlayer] needs it's instances to be initialised and disposed of.
 *  When disposed of, it can be re-initialised to be used again.
 */
internal class SingleHostLivestreamPlayer(
    private val context: Context,
    private val livestreamId: String,
    private val playbackUrl: String,
    internal val logger: SingleHostLogger,
    livestreamTracker: LivestreamTracker
) : LivestreamPlayer {
    private var initialized = false
    private var initializing = false
    private var streaming = false
    private var playerView: CustomPlayerView? = null
    /**
     * Holds the last mute or unmute asked for before streaming; joinChannel applies it, and
     * leaveChannel and destroy clear it.
     */
    private var pendingMute: Boolean? = null
    internal var joinTimeMillis = 0L
    private var playerListener: PlayerEventListener? = null

    /**
     * Weak references let listeners be collected, so callers must keep their own reference to keep
     * receiving events.
     */
    private val muteListeners = ArrayList<WeakReference<MuteListener>>()
    private val stateListeners = ArrayList<WeakReference<LivestreamStateListener>>()

    internal val videoSizeReported = AtomicBoolean(false)
    internal val tracking = TrackingReporter(livestreamTracker, livestreamId)

    internal var playerState: Player.State? = null
    internal val bufferedMillis = AtomicLong(0)
    /**
     * A value of 0 means no stall is in progress; PlayerEventListener sets and clears it.
     */
    internal var bufferingStartMillis = 0L

    override fun initialize(playerMode: PlayerMode): LivestreamInitializationResult {
        // A second initialize without destroy is rejected, so the existing view is not replaced.
        if (initialized || initializing) {
            logger.w("Cannot initialize, already initialized or initializing")
            return LivestreamInitializationResult.Error.WrongState
        }
        logger.v("Initializing Livestream")
        initializing = true
        val newPlayerView = CustomPlayerView(context)
        // FIT_MODE maps to ResizeMode.FIT; every other mode fills the view.
        newPlayerView.resizeMode = if (playerMode == PlayerMode.FIT_MODE) ResizeMode.FIT else ResizeMode.FILL
        newPlayerView.controlsEnabled = false

        playerView = newPlayerView

        initializing = false
        initialized = true
        return LivestreamInitializationResult.Success(newPlayerView)
    }

    override fun joinChannel(): LivestreamJoinChannelResult {
        // The join time is stamped before the state checks, so even a rejected join moves the
        // reference point for elapsed times reported later.
        joinTimeMillis = System.currentTimeMillis()
        if (!initialized) {
            logger.w("Cannot joinChannel, not initialized")
            return LivestreamJoinChannelResult.Error.WrongState
        }
        if (streaming) {
            logger.w("Cannot joinChannel, already streaming")
            return LivestreamJoinChannelResult.Error.WrongState
        }
        logger.v("Joining Livestream channel")
        val player = playerView?.player ?: throw IllegalArgumentException("State is initialized, but player view is null")
        // A listener from an earlier join is removed first, so each callback is reported once
        // after re-joining.
        playerListener?.let { player.removeListener(it) }
        val listener = PlayerEventListener(this, player)
        player.addListener(listener)
        playerListener = listener
        player.load(Uri.parse(playbackUrl))
        player.play()
        streaming = true

        // The pending mute is applied after streaming is set, because mute and unmute only act
        // while streaming; it stays stored until leaveChannel or destroy.
        pendingMute?.let {
            if (it) mute() else unmute()
        }

        // Listeners that have already been collected return null from get and are skipped.
        stateListeners.forEach {
            it.get()?.onLivestreamEvent(LivestreamState.Streaming, livestreamId)
        }

        return LivestreamJoinChannelResult.Success
    }

    override fun leaveChannel(): LivestreamLeaveChannelResult {
        // Cleared before the checks, so any leave call drops a stored mute request, even one that
        // returns WrongState.
        pendingMute = null
        if (!initialized) {
            logger.w("Cannot leaveChannel, not initialized")
            return LivestreamLeaveChannelResult.Error.WrongState
        }
        if (!streaming) {
            logger.w("Cannot leaveChannel, not streaming")
            return LivestreamLeaveChannelResult.Error.WrongState
        }
        logger.v("Leaving Livestream channel")
        streaming = false
        playerView?.player?.pause() ?: throw IllegalArgumentException("State is initialized, but player view is null")

        stateListeners.forEach {
            it.get()?.onLivestreamEvent(LivestreamState.Paused, livestreamId)
        }

        // Reports the accumulated bufferedMillis together with the time since the last join, for
        // example 500 ms of stalls within 20000 ms elapsed.
        val elapsedMillis = System.currentTimeMillis() - joinTimeMillis
        val bufferedTimeMillis = bufferedMillis.get()
        tracking.tracker.reportBuffering(
            LivestreamTrackingValues.BufferRatioValues(
                totalTimeSpentBuffering = bufferedTimeMillis,
                livestreamId = tracking.livestreamId,
                elapsedTimeInMillis = elapsedMillis,
                provider = "ivs"
            )
        )
        return LivestreamLeaveChannelResult.Success
    }

    override fun mute() {
        if (!initialized) {
            // Before initialization or streaming, the request is only stored; no mute listener is
            // told until it is applied.
            pendingMute = true
            logger.w("Cannot mute, not initialized")
            return
        }
        if (!streaming) {
            pendingMute = true
            logger.w("Cannot mute, not streaming")
            return
        }
        (playerView ?: throw IllegalArgumentException("State is initialized, but player view is null")).player.isMuted = true
        muteListeners.forEach {
            it.get()?.onMuteChanged(true)
        }
    }

    override fun unmute() {
        if (!initialized) {
            pendingMute = false
            logger.w("Cannot unmute, not initialized")
            return
        }
        if (!streaming) {
            pendingMute = false
            logger.w("Cannot unmute, not streaming")
            return
        }
        (playerView ?: throw IllegalArgumentException("State is initialized, but player view is null")).player.isMuted = false
        muteListeners.forEach {
            it.get()?.onMuteChanged(false)
        }
    }

    override fun destroy() {
        pendingMute = null
        // Allowed while initialized or initializing; otherwise nothing is released.
        if (!initialized && !initializing) {
            logger.w("Cannot destroy when it is not initialized and is not initialising")
            return
        }
        logger.v("Destroying Livestream")
        initializing = false
        initialized = false
        streaming = false
        // The player is released and the view dropped, so a later initialize builds a fresh view.
        playerView?.player?.release()
        playerView = null
    }

    override fun setPlayerMode(playerMode: PlayerMode) {
        playerView?.resizeMode = if (playerMode == PlayerMode.FIT_MODE) ResizeMode.FIT else ResizeMode.FILL
    }

    /**
     * Only valid after initialize; before it or after destroy, the view is null and this throws
     * NullPointerException.
     */
    override val isMuted: Boolean get() = playerView!!.player.isMuted

    override val isInitialized: Boolean get() = initialized

    override val isInitializing: Boolean get() = initializing

    override val isStreaming: Boolean get() = streaming

    override fun addOnMuteListener(listener: MuteListener) {
        muteListeners.add(WeakReference(listener))
    }

    override fun addLivestreamStateListener(stateListener: LivestreamStateListener) {
        stateListeners.add(WeakReference(stateListener))
    }

    override val isPlaybackUrlValidationRequired: Boolean
        get() = true
}
