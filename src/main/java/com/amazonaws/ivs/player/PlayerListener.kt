/*
 * Turns player callbacks into updates on a CustomPlayerView. Text cues fill the captions view when
 * captions are enabled. State changes show or hide the progress indicator, clear captions, start
 * playback and take or release audio focus. Video size changes are stored on the view and passed
 * to its resize mode to lay out the surface. Every other callback does nothing.
 */
package com.amazonaws.ivs.player

import android.graphics.Color
import android.view.View
import java.nio.ByteBuffer

class PlayerListener(private val playerView: CustomPlayerView)  : Player.Listener() {

    override fun onAnalyticsEvent(name: String, properties: String) {}

    override fun onCue(cue: Cue) {
        when (cue) {
            is TextCue -> {
                // Only text cues are handled. Cues that arrive while captions are disabled are
                // dropped, not queued.
                if (playerView.captionsEnabled) {
                    playerView.captionsView?.text = cue.text
                }
            }
            else -> {
            }
        }
    }

    override fun onDurationChanged(duration: Long) {}

    override fun onError(exception: PlayerException) {}

    override fun onMetadata(mediaType: String, data: ByteBuffer) {}

    override fun onQualityChanged(quality: Quality) {}

    override fun onRebuffering() {}

    override fun onSeekCompleted(time: Long) {}

    override fun onStateChanged(state: Player.State) {
        when (state) {
            Player.State.BUFFERING -> {
                playerView.progressView?.visibility = View.VISIBLE
            }

            Player.State.IDLE -> {
                playerView.progressView?.visibility = View.INVISIBLE
            }
            Player.State.READY -> {
                playerView.captionsView?.text = ""
                // Playback starts on its own as soon as the player reaches READY.
                playerView.player.play()
                playerView.progressView?.visibility = View.INVISIBLE
            }

            Player.State.PLAYING -> {
                // The surface background becomes transparent once frames are playing, so the video
                // shows through.
                playerView.surfaceView?.setBackgroundColor(Color.TRANSPARENT)
                playerView.progressView?.visibility = View.INVISIBLE
                playerView.audioFocusHandler?.requestFocus()
            }

            Player.State.ENDED -> {
                // Captions are cleared at READY and ENDED, so old cue text does not stay on
                // screen.
                playerView.captionsView?.text = ""
                playerView.progressView?.visibility = View.INVISIBLE
                playerView.audioFocusHandler?.abandonFocus()
            }

            else -> {
            }
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        playerView.videoWidth = width
        playerView.videoHeight = height
        playerView.resizeMode?.setLayoutParams(playerView.surfaceView, width, height)
    }
}
