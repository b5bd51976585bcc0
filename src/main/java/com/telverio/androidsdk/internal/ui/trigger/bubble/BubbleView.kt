/*
 * Builds one bubble as a vertical LinearLayout: a square FrameLayout stacks the loader ring, the
 * viewed indicator, the thumbnail and the play icon, and the label sits below it. Nothing is sized
 * or filled until setupUI runs. setupUI derives every child's size from the configured thumbnail
 * size and ring width, resets the ring to the unviewed state and loads the thumbnail through
 * Glide. On a click, clickAnimation disables the view, plays a short bounce and starts the ring
 * turning. stopLoading halts the ring, and setContentViewed swaps the ring for the viewed
 * indicator.
 */
package com.telverio.androidsdk.internal.ui.trigger.bubble

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.telverio.androidsdk.BubbleConfiguration
import com.telverio.androidsdk.R
import com.telverio.androidsdk.internal.ui.getDp
import com.telverio.androidsdk.internal.ui.trigger.bubble.loader.LoaderProgressBar
import com.telverio.androidsdk.internal.ui.trigger.bubble.loader.LoaderViewedIndicator
import com.telverio.androidsdk.internal.ui.trigger.model.TriggerValue

/**
 * Added to every generated id in this view, so each id is the next generateViewId value shifted by
 * this constant.
 */
const val REACT_ID_SUFFIX = 12345

/** One bubble of the row: a round thumbnail in a loader ring, a play icon and a label under it */
internal class BubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The thumbnail, which the player opens from and closes to */
    val imageView = ImageView(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private val loader = LoaderProgressBar(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
    }

    // Takes the ring's place once the story has been seen
    private val viewedIndicator = LoaderViewedIndicator(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
        visibility = GONE
    }

    private val playButtonView = ImageView(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
        setImageResource(R.drawable.ic_join_play_arrow)
    }

    private val labelView = TextView(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Children are added back to front: the ring and the viewed indicator are drawn first, the
     * thumbnail over them and the play icon on top.
     */
    private val thumbnailLayout = FrameLayout(context).apply {
        id = View.generateViewId() + REACT_ID_SUFFIX
        addView(loader)
        addView(viewedIndicator)
        addView(imageView)
        addView(playButtonView)
    }

    /**
     * Scales the whole bubble to 0.9 in 100 ms, then one reverse repeat brings it back to full
     * size, 200 ms in all.
     */
    private val bounce = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat("scaleX", 0.9f),
        PropertyValuesHolder.ofFloat("scaleY", 0.9f)
    ).apply {
        duration = 100
        repeatCount = 1
        repeatMode = ValueAnimator.REVERSE
    }

    init {
        id = View.generateViewId() + REACT_ID_SUFFIX
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(thumbnailLayout)
        addView(labelView)
    }

    /** sets the bubble data
     * @param [value] - the story shown
     * @param [config] - the bubbles' look */
    fun setupUI(value: TriggerValue, config: BubbleConfiguration) {
        val size = config.thumbViewSize.getDp()
        val ring = config.loaderWidth.getDp()
        // The thumbnail sits inside the ring with a gap as wide as the ring.
        val inset = 2 * ring
        thumbnailLayout.layoutParams = LayoutParams(size, size)
        loader.layoutParams = FrameLayout.LayoutParams(size, size)
        viewedIndicator.layoutParams = FrameLayout.LayoutParams(size, size)
        imageView.layoutParams = FrameLayout.LayoutParams(size - 2 * inset, size - 2 * inset, Gravity.CENTER)
        // The play icon is a third of the bubble and centered over the thumbnail; integer division
        // rounds down, so 64 gives 21.
        playButtonView.layoutParams = FrameLayout.LayoutParams(size / 3, size / 3, Gravity.CENTER)

        loader.colors = config.loaderColors
        loader.strokeWidth = ring.toFloat()
        viewedIndicator.updateColor(config.storyViewedIndicatorColor)
        // Each call puts the bubble back in the unviewed state, so a call after setContentViewed
        // shows the ring again.
        loader.visibility = VISIBLE
        viewedIndicator.visibility = GONE
        playButtonView.visibility = if (config.showPlayButton) VISIBLE else GONE

        labelView.visibility = if (config.showLabel) VISIBLE else GONE
        // The label is as wide as the thumbnail, so its two lines wrap and ellipsize within the
        // bubble's width.
        labelView.layoutParams = LayoutParams(size, LayoutParams.WRAP_CONTENT).apply { topMargin = 4.getDp() }
        labelView.text = value.label
        labelView.typeface = config.labelFont
        labelView.setTextColor(config.labelColor)
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.labelFontSize)

        // The publish date makes a republished story load a new thumbnail.
        Glide.with(this)
            .load(value.thumbnail + "?t=" + value.lastPublishDate)
            .circleCrop()
            .into(imageView)
    }

    /** A short bounce, and the ring turns while the player loads */
    fun clickAnimation() {
        // A disabled view does not perform clicks, so further taps during loading are not handled.
        isEnabled = false
        bounce.start()
        loader.start()
    }

    fun stopLoading() {
        loader.stop()
    }

    /**
     * Hides the ring and shows the viewed indicator in the same place; setupUI reverses this.
     */
    fun setContentViewed() {
        loader.visibility = GONE
        viewedIndicator.visibility = VISIBLE
    }
}
