/*
 * Draws a stroked ring in one color, shown in a bubble once its story has been seen. Each onDraw
 * loads the color, alpha and stroke width into a reused Paint. getTrackPaint then puts a
 * SweepGradient on that same paint: a solid ring when idle, or the color fading into a transparent
 * tail once start has run. start spins the ring with the same endless 3 second linear rotation as
 * LoaderProgressBar, and stop cancels it and returns it to 0 degrees. The color and alpha change
 * only through updateColor and updateAlpha, and each of these redraws.
 */
package com.telverio.androidsdk.internal.ui.trigger.bubble.loader

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.telverio.androidsdk.internal.ui.trigger.bubble.loader.LoaderProgressBar.Companion.DEFAULT_ROTATE_DURATION
import com.telverio.androidsdk.internal.ui.trigger.bubble.loader.LoaderProgressBar.Companion.LOADER_TRANSPARENT_SMOOTHNESS
import com.telverio.androidsdk.internal.ui.trigger.bubble.loader.LoaderProgressBar.Companion.LOADER_TRANSPARENT_TAIL_LENGTH

internal class LoaderViewedIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var isStarted: Boolean = false
        private set

    /**
     * Starts at 0, not -90 as in LoaderProgressBar, so the gradient begins at the 3 o'clock
     * position.
     */
    private var rotationDegree = 0F

    /**
     * In pixels; the setter is private and nothing in this class changes it, so the ring stays 4
     * wide.
     */
    var strokeWidth: Float = DEFAULT_WIDTH
        private set

    var color: Int = DEFAULT_COLOR
        private set

    /**
     * Alpha out of 255, put on the paint on every draw; 250 is nearly opaque.
     */
    var alpha_2: Int = DEFAULT_ALPHA
        private set

    private val paintF = Paint()
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        paintF.run {
            style = Paint.Style.STROKE
            // The color is set before the alpha because Paint.setColor also replaces the paint's
            // alpha.
            color = this@LoaderViewedIndicator.color
            alpha = this@LoaderViewedIndicator.alpha_2
            strokeWidth = this@LoaderViewedIndicator.strokeWidth
            isAntiAlias = true
        }
        // Returns the same paintF, now carrying a shader, and the ring is drawn with it.
        val paint = getTrackPaint(paintF)

        oval.set(
            0.plus(strokeWidth / 2),
            0.plus(strokeWidth / 2),
            width.minus(strokeWidth / 2),
            height.minus(strokeWidth / 2)
        )

        canvas.rotate(rotationDegree, width / 2F, height / 2F)

        canvas.drawOval(oval, paint)
    }

    fun updateColor(color: Int) {
        this.color = color
        invalidate()
    }

    fun updateAlpha(alpha: Int) {
        this.alpha_2 = alpha
        invalidate()
    }

    /**
     * Same rotation as LoaderProgressBar: 0 to 360 degrees in 3 seconds, repeated until stop
     * cancels it.
     */
    private val rotateValueAnimator = ValueAnimator
        .ofFloat(0F, 180F, 360F)
        .apply {
            addUpdateListener {
                rotationDegree = it.animatedValue as Float
                postInvalidate()
            }
            interpolator = LinearInterpolator()
            duration = DEFAULT_ROTATE_DURATION
            repeatCount = -1
        }

    fun start() {
        // Clearing the paint loses nothing, since onDraw sets every paint property again before
        // drawing.
        paintF.reset()
        rotateValueAnimator.start()
        isStarted = true
        invalidate()
    }

    fun stop() {
        paintF.reset()
        rotateValueAnimator.cancel()
        rotationDegree = 0F
        isStarted = false
        invalidate()
    }

    private fun getTrackPaint(paint: Paint): Paint {
        val anArray = mutableListOf(paint.color)
        val positionsRange = mutableListOf<Float>()

        // While running, the color fades out into a transparent tail
        if (isStarted) {
            if (anArray.size > 1) {
                val parts =
                    (0 until anArray.size).map { i -> (1F - LOADER_TRANSPARENT_TAIL_LENGTH) * i / (anArray.size - 1) }
                positionsRange.addAll(parts)
            } else {
                // The list starts with one color, so a started ring gets the colors color,
                // transparent, transparent at positions 0, 0.8 and 1: a fade from the start of the
                // sweep to transparent at 0.8.
                positionsRange += 0F
            }
            positionsRange += 1F - LOADER_TRANSPARENT_TAIL_LENGTH - LOADER_TRANSPARENT_SMOOTHNESS
            positionsRange += 1F

            anArray += Color.TRANSPARENT
            anArray += Color.TRANSPARENT
        } else {
            // When idle, two copies of the color make a solid ring with no visible seam.
            anArray += anArray[0]
        }

        // The sweep is centered on the view, the same point the canvas rotates around in onDraw.
        paint.shader =
            SweepGradient(
                width.div(2).toFloat(), height
                    .div(2)
                    .toFloat(), anArray.toIntArray(), if (positionsRange.isEmpty()) null else positionsRange.toFloatArray()
            )
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.isAntiAlias = true
        return paint
    }

    companion object {
        const val DEFAULT_WIDTH = 4F
        const val DEFAULT_COLOR = Color.GRAY
        const val DEFAULT_ALPHA = 250
    }
}
