/*
 * Shows three dots as a waiting indicator. Each dot bounces up and back with a staggered start
 * delay, and the whole set restarts after a pause. startDotsAnimation builds fresh animators and
 * keeps them in fields, so stopDotsAnimation can cancel them and drop their listeners. The running
 * flag tracks those two calls for isRunning, and setDotsColor tints the background and dots
 * independently of the animation.
 */
package com.quavitro.conversation.ui.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import com.quavitro.conversation.sdk.databinding.QuavitroConvuiWaitingDotsViewBinding

/**
 * A view displaying 3 animated dots.
 */
class WaitingDotsView : LinearLayout {
    /**
     * Inflated in a field initializer, which runs after whichever constructor's super call was
     * used.
     */
    private val binding: QuavitroConvuiWaitingDotsViewBinding = QuavitroConvuiWaitingDotsViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    private var animatorSet: AnimatorSet? = null
    private var dot1Animator: ObjectAnimator? = null
    private var dot2Animator: ObjectAnimator? = null
    private var dot3Animator: ObjectAnimator? = null
    private var running: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * One bounce: repeatCount 1 in REVERSE mode plays the 200 ms run forward and then backward,
     * 400 ms per dot after its delay.
     */
    private fun createDotAnimator(
        view: ImageView,
        startDelay: Int
    ): ObjectAnimator {
        // translationY is in pixels, so the dot rises 15 px.
        val bounceUp = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f, -15f)
        val bounceDown = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f)
        return ObjectAnimator.ofPropertyValuesHolder(view, bounceDown, bounceUp).apply {
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            duration = 200
            this.startDelay = startDelay.toLong()
        }
    }

    fun startDotsAnimation() {
        dot1Animator = createDotAnimator(binding.quavitroConvuiWaitingDot1, 0)
        // Delays of 0, 66 and 133 ms stagger the dots from dot 1 to dot 3. Example: dot 3 ends at
        // 133 + 400 = 533 ms, which closes one cycle.
        dot2Animator = createDotAnimator(binding.quavitroConvuiWaitingDot2, 66)
        dot3Animator = createDotAnimator(binding.quavitroConvuiWaitingDot3, 133)

        animatorSet = AnimatorSet().also {
            // restart the whole set after a short pause so the dots keep bouncing
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Every restart waits 400 ms after the previous cycle ends, then plays all
                    // three dots again.
                    it.startDelay = 400L
                    it.start()
                }
            })

            it.playTogether(dot1Animator, dot2Animator, dot3Animator)
            it.start()
        }
        running = true
    }

    fun setDotsColor(color: Int) {
        // Alpha 25 out of 255 gives the background a faint tint of the dot colour, while the dots
        // take the full colour.
        val colorWithAlpha = ColorUtils.setAlphaComponent(color, 25)
        DrawableCompat.setTint(binding.rootLayout.background, colorWithAlpha)
        DrawableCompat.setTint(binding.quavitroConvuiWaitingDot1.background, color)
        DrawableCompat.setTint(binding.quavitroConvuiWaitingDot2.background, color)
        DrawableCompat.setTint(binding.quavitroConvuiWaitingDot3.background, color)
    }

    fun stopDotsAnimation() {
        // Listeners are removed so the restart hook added in startDotsAnimation no longer belongs
        // to this set.
        animatorSet?.apply {
            cancel()
            removeAllListeners()
        }

        dot1Animator?.apply {
            cancel()
            removeAllListeners()
        }

        dot2Animator?.apply {
            cancel()
            removeAllListeners()
        }

        dot3Animator?.apply {
            cancel()
            removeAllListeners()
        }

        running = false
    }

    fun isRunning(): Boolean {
        return running
    }
}
