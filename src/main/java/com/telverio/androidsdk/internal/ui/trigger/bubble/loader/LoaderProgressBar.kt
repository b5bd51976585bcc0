/*
 * Draws a ring by stroking an oval with a SweepGradient that is rebuilt from colors on every
 * onDraw. When idle, the ring is a closed gradient held at -90 degrees, so it begins at the top.
 * start switches to a gradient that fades into a transparent tail and spins it with an endless 3
 * second linear rotation that posts a redraw on each frame. stop cancels the rotation and returns
 * the ring to its idle angle and gradient. Both setters redraw, so colors and strokeWidth may
 * change at any time.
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

/**
 * A circular loader responsible for loading state visualisation
 */
internal class LoaderProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var colors: IntArray = intArrayOf(Color.parseColor("#D9222D"), Color.parseColor("#FFA800"))
        set(value) {
            field = value
            invalidate()
        }

    var strokeWidth: Float = 0F
        set(value) {
            field = value
            invalidate()
        }


    /**
     * Goes from 0 to 360 degrees at constant speed and repeats forever (-1 is
     * ValueAnimator.INFINITE) until stop cancels it.
     */
    private val rotateValueAnimator: ValueAnimator = ValueAnimator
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

    private val mPaint: Paint = Paint()
    private val oval = RectF()

    var isStarted: Boolean = false
        private set

    /**
     * A SweepGradient starts at the 3 o'clock position; turning the canvas by -90 moves the
     * gradient's start to the top.
     */
    private var rotationDegree = -90F

    override fun onDraw(canvas: Canvas) {
        getTrackPaint(mPaint)
        val paint: Paint = mPaint

        // Inset by half the stroke on each side, so the stroke, centered on the oval's outline,
        // stays inside the view's bounds.
        oval.set(
            0.plus(strokeWidth / 2),
            0.plus(strokeWidth / 2),
            width.minus(strokeWidth / 2),
            height.minus(strokeWidth / 2)
        )

        canvas.rotate(rotationDegree, width / 2F, height / 2F)

        canvas.drawOval(oval, paint)
    }

    fun start() {
        // Clearing the paint loses nothing, because onDraw sets the shader, style, width and
        // anti-aliasing again on every frame.
        mPaint.reset()
        rotateValueAnimator.start()
        isStarted = true
        invalidate()
    }

    fun stop() {
        mPaint.reset()
        rotateValueAnimator.cancel()
        rotationDegree = -90F
        isStarted = false
        invalidate()
    }

    private fun getTrackPaint(paint: Paint) {
        val anArray = colors.toMutableList()
        val positionsRange = mutableListOf<Float>()

        // While running, the colors are spread over the head and the gradient fades out into a transparent tail
        if (isStarted) {
            if (anArray.size > 1) {
                val parts =
                    (0 until anArray.size).map { i -> (1F - LOADER_TRANSPARENT_TAIL_LENGTH) * i / (anArray.size - 1) }
                positionsRange.addAll(parts)
            } else {
                // With a single color this list holds just 0, and then 0.8 and 1 are added, so the
                // color fades from the start to transparent at 0.8 and stays transparent to the
                // end.
                positionsRange += 0F
            }
            positionsRange += 1F - LOADER_TRANSPARENT_TAIL_LENGTH - LOADER_TRANSPARENT_SMOOTHNESS
            positionsRange += 1F

            anArray += Color.TRANSPARENT
            anArray += Color.TRANSPARENT
        } else {
            // When idle, the first color is repeated at the end so the sweep closes without a seam
            // at 360 degrees.
            anArray += anArray[0]
        }

        // A null positions array spreads the colors evenly, so the default idle list of first,
        // second and first color sits at 0, 0.5 and 1.
        paint.shader =
            SweepGradient(
                width.div(2).toFloat(), height
                    .div(2)
                    .toFloat(), anArray.toIntArray(), if (positionsRange.isEmpty()) null else positionsRange.toFloatArray()
            )
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.isAntiAlias = true
    }

    companion object {
        const val DEFAULT_ROTATE_DURATION = 3_000L
        const val LOADER_TRANSPARENT_SMOOTHNESS = 0.05F
        const val LOADER_TRANSPARENT_TAIL_LENGTH = 0.15F
    }
}
