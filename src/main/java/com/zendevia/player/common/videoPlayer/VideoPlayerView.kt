/*
 * Scales the texture view's drawing so the video keeps its aspect ratio, either letterboxed or
 * cropped. The scaling is redone whenever the view's size, the video's size or the mode changes.
 */
package com.zendevia.player.common.videoPlayer

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.media3.common.VideoSize
import com.zendevia.common.PlayerMode
import com.zendevia.player.player.Player

/** The player screen's video: the whole of it shown ([PlayerMode.FIT_MODE]) or covering the view ([PlayerMode.FULL_BLEED_MODE]). */
class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LightVideoPlayerView(context, attrs) {
    private var videoSize = VideoSize.UNKNOWN

    var playerMode = PlayerMode.FIT_MODE
        set(value) {
            field = value
            scaleVideo()
        }

    override fun init(parentScopeId: String, player: Player) {
        super.init(parentScopeId, player)
        player.exoPlayer.addListener(object : androidx.media3.common.Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                this@VideoPlayerView.videoSize = videoSize
                scaleVideo()
            }
        })
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        scaleVideo()
    }

    private fun scaleVideo() {
        // Until both the view and the video have a size there is no ratio, and a zero would divide
        // by zero.
        if (width == 0 || height == 0 || videoSize.width == 0 || videoSize.height == 0) return
        // Compares the video's display aspect, pixel ratio included, with the view's. For example,
        // a 1920x1080 video gives 1.778; a 1080x1920 view gives 0.5625; the ratio is about 3.16.
        val ratio = (videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height) / (width.toFloat() / height)
        val widerThanView = ratio > 1
        // In fit mode, a wider video keeps full width and scaleY becomes 1/ratio, about 0.32
        // above. In full-bleed mode it keeps full height and widens by the ratio, so the sides are
        // cropped.
        val (scaleX, scaleY) = if (widerThanView == (playerMode == PlayerMode.FIT_MODE)) 1f to 1 / ratio else ratio to 1f
        textureView.setTransform(Matrix().apply { setScale(scaleX, scaleY, width / 2f, height / 2f) })
    }
}
