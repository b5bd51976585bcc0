package com.telverio.androidsdk.internal.ui.feed.interaction.cta

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.telverio.androidsdk.R
import com.telverio.androidsdk.internal.ui.feed.FeedControllerListener
import com.telverio.androidsdk.internal.ui.feed.interaction.InteractionView
import com.telverio.androidsdk.internal.ui.getDp

internal class CtaView : InteractionView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Exposed to other classes in the module so they can set text, style and images directly.
     */
    internal val labelTextView: TextView
    internal val startImageView: ImageView
    internal val endImageView: ImageView

    init {
        labelTextView = TextView(context).apply {
            // A generated id is needed because ConstraintSet addresses children only by id.
            id = View.generateViewId()
            textSize = 20f
            maxLines = 1
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER_VERTICAL
            // With maxLines 1, a long label is cut at the end with an ellipsis instead of
            // wrapping.
            ellipsize = TextUtils.TruncateAt.END
        }

        startImageView = ImageView(context).apply {
            id = View.generateViewId()
            visibility = View.GONE
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The same 8 dp margin is set on all four sides.
                getDp(8).let { margin -> setMargins(margin, margin, margin, margin) }
            }
        }

        endImageView = ImageView(context).apply {
            id = View.generateViewId()
            visibility = View.GONE
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                getDp(8).let { margin -> setMargins(margin, margin, margin, margin) }
            }
        }

        val layout = ConstraintLayout(context).apply {
            id = View.generateViewId()
            addView(labelTextView)
            addView(startImageView)
            addView(endImageView)
        }
        // The constraint layout is the card's only child.
        addView(layout)

        ConstraintSet().apply {
            // clone must come after the addView calls, because it copies the constraints of the
            // children already present; applyTo then writes the edited set back.
            clone(layout)
            connect(
                startImageView.id,
                ConstraintSet.TOP,
                labelTextView.id,
                ConstraintSet.TOP
            )
            connect(
                startImageView.id,
                ConstraintSet.BOTTOM,
                labelTextView.id,
                ConstraintSet.BOTTOM
            )
            // The start icon's end is pinned to the label's start and its top and bottom match the
            // label, so it sits beside the label at the same height.
            connect(
                startImageView.id,
                ConstraintSet.END,
                labelTextView.id,
                ConstraintSet.START
            )
            connect(
                startImageView.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            connect(endImageView.id, ConstraintSet.TOP, labelTextView.id, ConstraintSet.TOP)
            connect(
                endImageView.id,
                ConstraintSet.BOTTOM,
                labelTextView.id,
                ConstraintSet.BOTTOM
            )
            connect(endImageView.id, ConstraintSet.START, labelTextView.id, ConstraintSet.END)
            connect(endImageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Only the label is centered in the parent, so showing or hiding an icon does not move
            // the text.
            centerHorizontally(labelTextView.id, ConstraintSet.PARENT_ID)
            centerVertically(labelTextView.id, ConstraintSet.PARENT_ID)
            applyTo(layout)
        }

        // The card starts hidden, and a caller must make it visible.
        visibility = View.GONE
        cardElevation = 8f
    }

    /**
     * Every assignment re-runs setIcon, even when the same name is assigned again.
     */
    internal var endIcon: String? = null
        set(value) {
            field = value
            setIcon(value, true)
        }

    internal var startIcon: String? = null
        set(value) {
            field = value
            setIcon(value)
        }

    /**
     * The initializer bypasses the setter, so the radius stays at the CardView default until shape
     * is first assigned.
     */
    internal var shape: String? = ""
        set(value) {
            field = value
            setShape(shapeType = value)
        }

    private fun setShape(shapeType: String?) {
        val cornerRadius = when (shapeType) {
            "sharp" -> 0f
            "rounded" -> getDp(8).toFloat()
            "pill" -> getDp(52).toFloat()
            else -> getDp(52).toFloat()
        }
        radius = cornerRadius
    }

    private fun setIcon(value: String?, isEndIcon: Boolean = false) {
        val resId = when (value) {
            "ArrowRight" -> R.drawable.ic_join_arrow_right
            "Cursor" -> R.drawable.ic_join_cursor
            "ArrowUpRight" -> R.drawable.ic_join_arrow_up_right
            "Web" -> R.drawable.ic_join_web
            "ArrowBox" -> R.drawable.ic_join_arrow_box
            "HandClicking" -> R.drawable.ic_join_hand_clicking
            else -> null
        }
        // An unknown or null name maps to null, which leaves both images and both visibilities
        // unchanged.
        resId?.let {
            if (isEndIcon) {
                endImageView.setImageResource(it)
            } else {
                startImageView.setImageResource(it)
            }
            // Only one icon is shown at a time, so assigning startIcon after endIcon hides the end
            // icon.
            endImageView.visibility = if (isEndIcon) View.VISIBLE else View.GONE
            startImageView.visibility = if (isEndIcon) View.GONE else View.VISIBLE
        }
    }

    internal fun onClickCta(href: String, listener: FeedControllerListener?) {
        // A null listener counts as not handled, so the link falls through to the intent.
        val handled = listener?.onContentLinkClick(href) ?: false
        // An empty href does nothing when the listener has not handled it.
        if (!handled && href.isNotEmpty()) {
            val href = if (!hasScheme(href)) "https://$href" else href
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(href)
            )
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app can open the link
            }
        }
    }

    // A scheme needs at least one character before "://"
    private fun hasScheme(href: String): Boolean {
        val index = href.indexOf("://")
        // "://" at index 0 fails the check, so such an href is also given the prefix.
        return index != -1 && index > 0
    }
}
