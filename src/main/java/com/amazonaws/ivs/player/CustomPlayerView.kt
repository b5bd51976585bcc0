/*
 * Stacks a black SurfaceView, a white caption TextView at the bottom centre and an invisible
 * ProgressBar in a FrameLayout. One player, created together with the view, drives all three. The
 * surface callback gives the player the Surface while the surface exists and null once it is
 * destroyed. A PlayerListener is registered at construction and given this view to update.
 */
package com.amazonaws.ivs.player

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A player view that shows the IVS player's video on a surface, with captions and a progress
 * indicator that PlayerListener keeps in step with the player.
 */
class CustomPlayerView(context: Context) : FrameLayout(context) {
    val player: Player = Player.Factory.create(context)
    var captionsEnabled = true
    var controlsEnabled = true
    var videoWidth = 0
    var videoHeight = 0
    /**
     * Setting a mode immediately lays the surface out again with the current videoWidth and
     * videoHeight. A null mode is stored without touching the layout.
     */
    var resizeMode: ResizeMode? = ResizeMode.FIT
        set(value) {
            field = value
            value?.setLayoutParams(surfaceView, videoWidth, videoHeight)
        }
    val surfaceView: SurfaceView? = SurfaceView(context).apply { setBackgroundColor(Color.BLACK) }
    val captionsView: TextView? = TextView(context).apply { setTextColor(Color.WHITE) }
    val progressView: View? = ProgressBar(context).apply { visibility = View.INVISIBLE }
    internal val audioFocusHandler: AudioFocusHandler? = AudioFocusHandler(context)

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(captionsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        addView(progressView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            // The player has a drawing target only between surfaceCreated and surfaceDestroyed. A
            // size change needs no action here.
            override fun surfaceCreated(holder: SurfaceHolder) = player.setSurface(holder.surface)
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
            override fun surfaceDestroyed(holder: SurfaceHolder) = player.setSurface(null)
        })
        player.addListener(PlayerListener(this))
    }
}
