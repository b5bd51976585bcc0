/*
 * Renders one story card: a CardView holding a ConstraintLayout that stacks a centre-cropped
 * thumbnail, a bottom gradient overlay, a centred play icon and a bottom label, in that drawing
 * order. The child views are built once when the card is created. setupUI is called each time data
 * is bound: it first rebuilds the constraints, then styles and shows or hides the children from a
 * CardConfiguration, and finally starts the Glide thumbnail load. clickAnimation is independent of
 * setupUI; it plays a short press pulse and keeps the card disabled until the pulse ends.
 */
package com.telverio.androidsdk.internal.ui.trigger.card

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.telverio.androidsdk.CardConfiguration
import com.telverio.androidsdk.CardOrientation
import com.telverio.androidsdk.R
import com.telverio.androidsdk.internal.ui.getDp
import com.telverio.androidsdk.internal.ui.trigger.model.TriggerValue

/** Card View showing a story thumbnail with an optional label, overlay and play button */
internal class CardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Thumbnail; fills the parent, and setConstraint also pins it to all four edges so that centre
     * cropping covers the whole card.
     */
    private val imageView = ImageView(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * The zero width lets the label stretch between the start and end connections made in
     * setConstraint, so long text wraps and then ellipsizes after three lines.
     */
    private val labelView = TextView(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
        maxLines = 3
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        gravity = Gravity.BOTTOM
        setTypeface(typeface, Typeface.BOLD)
        ellipsize = TextUtils.TruncateAt.END
        layoutParams =
            FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The gradient runs from bottom to top, placing the first colour at the card's bottom edge
     * under the label; its height is getDp(80), and setConstraint anchors only its start, end and
     * bottom edges.
     */
    private val overlayView = View(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
        layoutParams =
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getDp(80)
            )
        background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(
                Color.parseColor("#80000000"),
                Color.parseColor("#00000000")
            )
        )
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = true
    }

    private val playButtonView = ImageView(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_join_play_arrow))
        layoutParams = FrameLayout.LayoutParams(getDp(34), getDp(34))
    }

    /**
     * The card scales to 0.95 over 50 ms, then reverses once, for a 100 ms press pulse that ends
     * back at full size.
     */
    private val scaleDown = ObjectAnimator.ofPropertyValuesHolder(
        this@CardItemView,
        PropertyValuesHolder.ofFloat("scaleX", 0.95f),
        PropertyValuesHolder.ofFloat("scaleY", 0.95f)
    ).apply {
        duration = 50
        repeatCount = 1
        repeatMode = ValueAnimator.REVERSE
    }

    /**
     * Children drawn later sit on top, so the label draws over the play icon, which draws over the
     * overlay and the image.
     */
    private val constraintLayout = ConstraintLayout(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
        addView(imageView)
        addView(overlayView)
        addView(playButtonView)
        addView(labelView)
    }

    init {
        id = View.generateViewId() + REACT_ID_SUFFIX
        addView(constraintLayout)
    }

    /** sets the card data
     * @param [value] - object with Stories metadata needed to setup the cards UI
     * @param [cardConfiguration] - objects with Cards UI metadata */
    fun setupUI(value: TriggerValue, cardConfiguration: CardConfiguration) {
        // Constraints are applied before the play button's layout params are replaced below.
        setConstraint(cardConfiguration)
        labelView.visibility = if (cardConfiguration.showLabel) VISIBLE else GONE
        if (cardConfiguration.showLabel) {
            labelView.text = value.label
            labelView.setTextColor(cardConfiguration.labelColor)
            labelView.textSize = cardConfiguration.labelFontSize
            // The bold style is applied both when the typeface is created from labelFont and again
            // in setTypeface.
            val typeface = Typeface.create(cardConfiguration.labelFont, Typeface.BOLD)
            labelView.setTypeface(typeface, Typeface.BOLD)
        }
        cardElevation = getDp(cardConfiguration.cardElevation).toFloat()
        radius = getDp(cardConfiguration.cardRadius).toFloat()
        overlayView.visibility = if (cardConfiguration.showOverlay) VISIBLE else GONE
        playButtonView.visibility = if (cardConfiguration.showPlayButton) VISIBLE else GONE

        // The button is centred on all four sides, with a size that depends on orientation:
        // getDp(72) for GRID and getDp(34) otherwise. When the button is hidden, its previous
        // params are kept.
        if (cardConfiguration.showPlayButton) {
            if (cardConfiguration.orientation == CardOrientation.GRID) {
                playButtonView.layoutParams = ConstraintLayout.LayoutParams(getDp(72), getDp(72)).apply {
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                }
            } else {
                playButtonView.layoutParams =
                    ConstraintLayout.LayoutParams(getDp(34), getDp(34)).apply {
                        startToStart = ConstraintSet.PARENT_ID
                        endToEnd = ConstraintSet.PARENT_ID
                        topToTop = ConstraintSet.PARENT_ID
                        bottomToBottom = ConstraintSet.PARENT_ID
                    }
            }
        }
        // The publish date is added as a query value, so the URL changes whenever the story is
        // republished; for example, thumbnail "a.jpg" with date 1700 loads "a.jpg?t=1700".
        Glide.with(this)
            .load(value.thumbnail + "?t=" + value.lastPublishDate)
            .into(imageView)
    }

    /** creates a click animation on the card and disable user interaction during this period
     * */
    fun clickAnimation() {
        // The card is disabled during the pulse, so repeated taps are blocked until onAnimationEnd
        // enables it again.
        isEnabled = false
        scaleDown.start()
        scaleDown.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                isEnabled = true
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Clones the layout's current constraints and reconnects the image, overlay and label, then
     * applies the result back to the layout.
     */
    private fun setConstraint(cardConfiguration: CardConfiguration) {
        val constraintSet = ConstraintSet().apply {
            clone(constraintLayout)

            connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(imageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(overlayView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(overlayView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(overlayView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // Label inset is 16 for GRID and 9 otherwise, passed through getDp and used on the
            // start, end and bottom edges.
            val borderPadding = if(cardConfiguration.orientation == CardOrientation.GRID) 16 else 9
            connect(
                labelView.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                getDp(borderPadding)
            )

            connect(
                labelView.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
            getDp(borderPadding))
            connect(
                labelView.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                getDp(borderPadding)
            )
        }
        constraintSet.applyTo(constraintLayout)
    }
}
