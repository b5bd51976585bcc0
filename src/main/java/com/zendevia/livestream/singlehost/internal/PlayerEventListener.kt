/*
 * Receives IVS player callbacks for one SingleHostLivestreamPlayer and turns them into logging,
 * buffering bookkeeping and tracking reports, writing into fields of the owner. Errors are
 * reported with the time since the owner's last join. State changes accumulate buffering time into
 * the owner's counter. The first video size change reports startup time and resolution together.
 * Cue, duration, quality, rebuffering and seek callbacks are ignored.
 */
package com.zendevia.livestream.singlehost.internal

import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.Quality
import com.zendevia.livestream.tracking.LivestreamTrackingValues
import java.util.concurrent.TimeUnit

internal class PlayerEventListener(
    private val owner: SingleHostLivestreamPlayer,
    private val player: Player
) : Player.Listener() {
    override fun onCue(p0: Cue) {
        // not supported
    }

    override fun onDurationChanged(p0: Long) {
        // not supported
    }

    override fun onError(error: PlayerException) {
        owner.logger.e("Player error: $error")
        // Elapsed time is measured from the owner's joinTimeMillis, which joinChannel stamps
        // before attaching this listener.
        val elapsedMillis = System.currentTimeMillis() - owner.joinTimeMillis
        val livestreamTracking = owner.tracking
        livestreamTracking.tracker.reportError(
            LivestreamTrackingValues.ErrorValues(
                errorCode = error.code,
                errorMessage = error.errorMessage,
                livestreamId = livestreamTracking.livestreamId,
                elapsedTimeInMillis = elapsedMillis,
                provider = "ivs"
            )
        )
    }

    override fun onQualityChanged(p0: Quality) {
        // not supported
    }

    override fun onRebuffering() {
        // not supported
    }

    override fun onSeekCompleted(p0: Long) {
        // not supported
    }

    override fun onStateChanged(state: Player.State) {
        owner.logger.i("Player state changed to $state")
        if (state == Player.State.BUFFERING) {
            // start buffering
            if (owner.bufferingStartMillis == 0L) {
                owner.bufferingStartMillis = System.currentTimeMillis()
            }
        }
        // The previous state must be read before it is overwritten, since the end of a stall is
        // detected from the pair of old and new states.
        val lastState = owner.playerState
        owner.playerState = state
        // A stall is added only on a direct BUFFERING to PLAYING change: a start of 1000 and a
        // current time of 1500 add 500 to bufferedMillis, which leaveChannel reports, and the
        // start is reset to 0 for the next stall.
        if (lastState == Player.State.BUFFERING && state == Player.State.PLAYING) {
            // end buffering
            owner.bufferedMillis.addAndGet(System.currentTimeMillis() - owner.bufferingStartMillis)
            owner.bufferingStartMillis = 0
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        owner.logger.i("Video size changed to ${width} x $height")
        if (!owner.videoSizeReported.get()) {
            owner.videoSizeReported.set(true) // we want to send only the first resolution event for the livestream
            val elapsedMillis = System.currentTimeMillis() - owner.joinTimeMillis // we treat reporting startup time as reporting resolution
            val livestreamTracking = owner.tracking
            player?.let {
                // Startup seconds truncate the elapsed time, so 2750 ms gives 2.
                livestreamTracking.tracker.reportStartupTime(
                    LivestreamTrackingValues.StartupTimeValues(
                        startupSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis).toInt(),
                        livestreamId = livestreamTracking.livestreamId,
                        elapsedTimeInMillis = elapsedMillis,
                        provider = "ivs"
                    )
                )
                livestreamTracking.tracker.reportResolution(
                    LivestreamTrackingValues.ResolutionValues(
                        width = it.quality.width,
                        height = it.quality.height,
                        bitrate = it.quality.bitrate,
                        livestreamId = livestreamTracking.livestreamId,
                        elapsedTimeInMillis = elapsedMillis,
                        provider = "ivs"
                    )
                )
            }
        }
    }
}
