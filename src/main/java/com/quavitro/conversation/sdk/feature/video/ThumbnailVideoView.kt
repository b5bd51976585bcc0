/*
 * Shows a small floating overlay window that holds a remote and a local video texture view, which
 * the user can drag around the screen or tap. The constructor builds the overlay window settings,
 * inflates the layout and adds the view to the WindowManager, so the overlay is on screen from
 * construction until release removes it. startVideo passes both texture views and the settings on
 * through sendEvent. Touch handling and the window share one layoutParams object: a touch down
 * records where the window and finger started, each move shifts the window by how far the finger
 * has moved, and a touch up fires the click listener only if the gesture stayed a tap.
 */
package com.quavitro.conversation.sdk.feature.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroSdkThumbnailVideoViewBinding
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.utility.sendEvent
import com.twilio.video.VideoTextureView
import kotlin.math.abs

internal class ThumbnailVideoView internal constructor(
    context: Context,
    private val clickListener: View.OnClickListener?
) : ConstraintLayout(context, null, 0) {

    private val binding: QuavitroSdkThumbnailVideoViewBinding
    private val windowManager: WindowManager
    private val layoutParams: WindowManager.LayoutParams

    /**
     * Holds ACTION_DOWN while the current gesture still counts as a tap, and otherwise the last
     * action seen; ACTION_UP reads it to decide whether to click.
     */
    private var lastAction: Int = 0
    /**
     * Window position at touch down; each move is added to this start point rather than to the
     * previous move, so rounding errors do not build up.
     */
    private var initialWindowX: Int = 0
    private var initialWindowY: Int = 0
    /**
     * Raw coordinates are screen-based, so they stay correct while the window moves under the
     * finger, unlike view-relative ones.
     */
    private var touchDownRawX: Float = 0f
    private var touchDownRawY: Float = 0f

    internal companion object {}

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // TYPE_APPLICATION_OVERLAY needs Android 8.0 or later and the overlay permission, and
        // FLAG_NOT_FOCUSABLE leaves key input to the window behind.
        val type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // With TOP and START gravity, x and y are offsets from the top-left corner; on a
        // 1080-pixel-wide screen with a 300-pixel thumbnail and a 48-pixel margin, x becomes 732.
        layoutParams.gravity = Gravity.TOP or Gravity.START
        layoutParams.x = displayMetrics.widthPixels -
            resources.getDimensionPixelSize(R.dimen.quavitro_sdk_thumbnail_video_width) -
            resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_large)
        layoutParams.y = displayMetrics.heightPixels -
            resources.getDimensionPixelSize(R.dimen.quavitro_sdk_thumbnail_video_height) -
            resources.getDimensionPixelSize(R.dimen.quavitro_sdk_thumbnail_video_height) -
            resources.getDimensionPixelSize(R.dimen.quavitro_sdk_thumbnail_video_offset) -
            resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_xxlarge)

        // The binding is inflated into this view before addView, so the window is measured with
        // its content.
        binding = QuavitroSdkThumbnailVideoViewBinding.inflate(LayoutInflater.from(context), this, true)

        logMessage(Logger.Level.VERBOSE, "init")
        windowManager.addView(this, layoutParams)

        // Clips the local video to the outline of its background drawable.
        binding.quavitroSdkThumbnailVideoLocal.apply {
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }
    }

    internal fun startVideo(videoSettings: VideoSettings) {
        logMessage(Logger.Level.VERBOSE, "startVideo", null)
        val remoteVideoView: VideoTextureView = binding.quavitroSdkThumbnailVideoRemote
        val localVideoView: VideoTextureView = binding.quavitroSdkThumbnailVideoLocal
        sendEvent(VideoEvent.Load(remoteVideoView, localVideoView, videoSettings))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                val params = layoutParams
                initialWindowX = params.x
                initialWindowY = params.y
                touchDownRawX = event.rawX
                touchDownRawY = event.rawY
                lastAction = event.action
                true
            }
            MotionEvent.ACTION_UP -> {
                if (lastAction == MotionEvent.ACTION_DOWN) {
                    clickListener?.onClick(this)
                }

                lastAction = event.action
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val xDiff = (event.rawX - touchDownRawX).toInt()
                val yDiff = (event.rawY - touchDownRawY).toInt()
                val params = layoutParams
                params.x = initialWindowX + xDiff
                params.y = initialWindowY + yDiff
                // The window follows the finger even during small moves that still count as a tap.
                windowManager.updateViewLayout(this, params)
                // A move of at most 10 pixels on each axis still counts as a tap
                val isClick = abs(xDiff) <= 10 && abs(yDiff) <= 10
                // A move of (4, 7) keeps ACTION_DOWN; a later move of (15, 0) switches to
                // ACTION_MOVE, and returning to (3, 3) cannot switch back, so no click follows.
                lastAction = when {
                    lastAction == MotionEvent.ACTION_DOWN && isClick -> MotionEvent.ACTION_DOWN
                    else -> event.action
                }
                true
            }
            else -> {
                // Other actions, such as cancel, leave lastAction unchanged until the next touch
                // down resets it.
                super.onTouchEvent(event)
            }
        }
    }

    /**
     * Accessibility clicks come through here; normal taps call the listener straight from
     * onTouchEvent.
     */
    override fun performClick(): Boolean {
        return when {
            clickListener != null -> {
                clickListener.onClick(this)
                true
            }
            else -> super.performClick()
        }
    }

    internal fun release() {
        logMessage(Logger.Level.VERBOSE, "release", null)
        // Takes the overlay window off the screen.
        windowManager.removeView(this)
    }
}
