/*
 * Renders one quiz answer row: a lettered choice badge, a label and a dimming overlay inside a
 * ConstraintLayout. After construction, a caller is expected to run addConstraint to position the
 * children. onMeasure derives the badge and icon sizes from the row height, and onLayout applies
 * them. Once the correct answer is known, updateState picks CORRECT or INCORRECT. The state setter
 * then redraws the badge, label, overlay and the tint of the shared background drawable.
 */
package com.telverio.androidsdk.internal.ui.feed.interaction.quiz

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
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
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.telverio.androidsdk.R
import com.telverio.androidsdk.internal.ui.getDp

internal class AnswerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private enum class AnswerState {
        INIT, CORRECT, INCORRECT
    }

    private var calculatedOptionSize = 0
    private var calculatedCloseButtonSize = 0
    /**
     * Every assignment, including one that repeats the current value, runs updateViewState through
     * the setter. The INIT initializer does not go through the setter, so construction never calls
     * setInitViewState.
     */
    private var state = AnswerState.INIT
        set(value) {
            field = value
            updateViewState()
        }
    var answerId: String = ""
    private var myAnswer: String = ""
    internal val choiceTextView: TextView = TextView(context).apply {
        id = generateViewId()
        textSize = 16f
        maxLines = 1
        gravity = Gravity.CENTER
    }

    internal val choiceImageView: ImageView = ImageView(context).apply {
        id = generateViewId()
        visibility = View.GONE
    }

    internal val labelTextView: TextView = TextView(context).apply {
        id = generateViewId()
        maxLines = 2
        layoutParams = FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER_VERTICAL
        ellipsize = TextUtils.TruncateAt.END
    }

    private val overlay = View(context).apply {
        id = generateViewId()
        layoutParams = ViewGroup.LayoutParams(0, 0)
        // mutate() gives the overlay its own drawable state, so recoloring it leaves the row
        // background, loaded from the same resource, unchanged.
        val overlayShape = ContextCompat.getDrawable(context, R.drawable.bg_choice_answer)?.mutate()
        (overlayShape as? GradientDrawable)?.setColor(Color.parseColor("#33141414"))
        background = overlayShape
        visibility = View.GONE
    }

    init {
        this.id = generateViewId()
        // This is mutated as well, so the setColor calls in the state methods tint only this row
        // and not other rows using the resource.
        background = ContextCompat.getDrawable(context, R.drawable.bg_choice_answer)?.mutate()
        addView(labelTextView)
        addView(choiceTextView)
        addView(choiceImageView)
        addView(overlay)
    }

    /**
     * clone(this) copies the current children, so this must run after init has added them. Each
     * margin is a getDp value scaled by coef and truncated by toInt.
     */
    internal fun addConstraint(coef: Double) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        constraintSet.connect(
            choiceTextView.id, TOP, PARENT_ID, TOP, (8.getDp() * coef).toInt()
        )
        constraintSet.connect(
            choiceTextView.id, START, PARENT_ID, START, (10.getDp() * coef).toInt()
        )
        constraintSet.connect(
            choiceTextView.id, BOTTOM, PARENT_ID, BOTTOM, (8.getDp() * coef).toInt()
        )


        // Tying all four sides to the badge centers the result icon over the letter badge.
        constraintSet.connect(choiceImageView.id, TOP, choiceTextView.id, TOP)
        constraintSet.connect(choiceImageView.id, START, choiceTextView.id, START)
        constraintSet.connect(choiceImageView.id, BOTTOM, choiceTextView.id, BOTTOM)
        constraintSet.connect(choiceImageView.id, END, choiceTextView.id, END)


        constraintSet.connect(
            labelTextView.id, TOP, PARENT_ID, TOP, (8.getDp() * coef).toInt()
        )
        // The label spans from the badge's end to the parent's end, which gives it the width left
        // over after the badge.
        constraintSet.connect(
            labelTextView.id, START, choiceTextView.id, END, (8.getDp() * coef).toInt()
        )
        constraintSet.connect(
            labelTextView.id, END, PARENT_ID, END, (8.getDp() * coef).toInt()
        )
        constraintSet.connect(
            labelTextView.id, BOTTOM, PARENT_ID, BOTTOM, (8.getDp() * coef).toInt()
        )

        // Pinning the overlay to all parent edges with its 0×0 params makes it cover the whole
        // row.
        constraintSet.connect(overlay.id, TOP, PARENT_ID, TOP)
        constraintSet.connect(overlay.id, START, PARENT_ID, START)
        constraintSet.connect(overlay.id, END, PARENT_ID, END)
        constraintSet.connect(overlay.id, BOTTOM, PARENT_ID, BOTTOM)

        constraintSet.applyTo(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)

        // Choice badge and result icon are sized relative to the row height
        calculatedOptionSize = (height * 26) / 40
        calculatedCloseButtonSize = (height * 20) / 40

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // These sizes are assigned after the parent has laid out, and the requestLayout calls
        // below apply them on the following layout pass.
        choiceTextView.layoutParams.width = calculatedOptionSize
        choiceTextView.layoutParams.height = calculatedOptionSize

        choiceImageView.layoutParams.width = calculatedCloseButtonSize
        choiceImageView.layoutParams.height = calculatedCloseButtonSize

        choiceTextView.requestLayout()
        choiceImageView.requestLayout()
    }

    /**
     * answerId is non-null, so a null correctId always yields INCORRECT. myAnswer is stored first
     * because the state setter reads it while redrawing.
     */
    internal fun updateState(correctId: String?, myAnswer: String) {
        this.myAnswer = myAnswer
        state = if (answerId == correctId) {
            AnswerState.CORRECT
        } else {
            AnswerState.INCORRECT
        }
    }

    private fun updateViewState() {
        when (state) {
            AnswerState.CORRECT -> setCorrectViewState()
            AnswerState.INCORRECT -> setIncorrectViewState()
            AnswerState.INIT -> setInitViewState()
        }
    }

    private fun setInitViewState() {
        (background as? GradientDrawable)?.setColor(Color.parseColor("#33141414"))
    }

    private fun setIncorrectViewState() {
        choiceTextView.text = ""
        choiceImageView.setImageResource(R.drawable.ic_join_close)
        // The icon tint is read before the label is faded below, so the icon starts from the
        // label's unfaded color.
        choiceImageView.setColorFilter(labelTextView.currentTextColor)
        choiceImageView.visibility = VISIBLE
        // The overlay shows only on rows the user did not pick. The picked row stays undimmed and
        // gets the highlighted color.
        overlay.visibility = if (answerId == myAnswer) GONE else VISIBLE

        if (answerId == myAnswer) {
            // A null typeface here resets to the default family in bold, whereas the correct
            // branch keeps the label's current family.
            labelTextView.setTypeface(null, Typeface.BOLD)
            (background as? GradientDrawable)?.setColor(Color.parseColor("#E63B38"))
        }

        if (answerId != myAnswer) {
            (background as? GradientDrawable)?.setColor(Color.parseColor("#33141414"))
            // setAlphaComponent replaces the alpha instead of multiplying it, so repeated updates
            // leave the icon at alpha 127 and the label at 51 rather than fading further.
            choiceImageView.setColorFilter(
                ColorUtils.setAlphaComponent(labelTextView.currentTextColor, 127)
            )
            labelTextView.setTextColor(
                ColorUtils.setAlphaComponent(labelTextView.currentTextColor, 51)
            )
        }
    }

    private fun setCorrectViewState() {
        choiceTextView.text = ""
        choiceImageView.setImageResource(R.drawable.ic_join_done)
        choiceImageView.setColorFilter(labelTextView.currentTextColor)
        choiceImageView.visibility = VISIBLE
        // These are the same visibility rules as the incorrect branch, but an unpicked correct row
        // keeps a translucent version of the correct color so the right answer stays visible.
        overlay.visibility = if (answerId == myAnswer) GONE else VISIBLE

        if (answerId == myAnswer) {
            labelTextView.setTypeface(labelTextView.typeface, Typeface.BOLD)
            (background as? GradientDrawable)?.setColor(Color.parseColor("#00AD5A"))
        }

        if (answerId != myAnswer) {
            (background as? GradientDrawable)?.setColor(Color.parseColor("#3300AD5A"))
            choiceImageView.setColorFilter(
                ColorUtils.setAlphaComponent(labelTextView.currentTextColor, 127)
            )
            labelTextView.setTextColor(
                ColorUtils.setAlphaComponent(labelTextView.currentTextColor, 51)
            )
        }
    }

    /**
     * This maps positions 0–3 to letters. Any other index, such as 4 or -1, falls back to "A".
     */
    internal fun choiceText(index: Int): String {
        return when (index) {
            0 -> "A"
            1 -> "B"
            2 -> "C"
            3 -> "D"
            else -> "A"
        }
    }
}
