/*
 * Builds a rounded quiz card: a title, a vertical list of answer rows and a gradient overlay, all
 * placed inside one ConstraintLayout. addAnswers scales spacing and text from the card's given
 * size, creates one AnswerView per answer and wires each row's click to the shared view model. A
 * click sends the response only while the quiz has not been answered yet, then marks the result on
 * every row through updateQuizResult. A quiz that was answered before is shown in its answered
 * state by reading the stored answer back from the view model.
 */
package com.telverio.androidsdk.internal.ui.feed.interaction.quiz

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.get

import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.data.model.QuizzesInteractionData
import com.telverio.androidsdk.internal.ui.convertAlpha
import com.telverio.androidsdk.internal.ui.getDp
import com.telverio.androidsdk.internal.ui.getPx
import com.telverio.androidsdk.internal.ui.feed.interaction.InteractionView
import com.telverio.androidsdk.internal.ui.feed.interaction.getStyle

import kotlinx.coroutines.launch

internal class QuizView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InteractionView(
    context, attrs, defStyleAttr
) {
    private val viewModel = JOINGraph.viewModel
    /**
     * Base typeface handed to the font style lookup for both text views of every answer row; it
     * must be set before addAnswers runs to take effect.
     */
    internal var playerInteractionFont: Typeface? = null
    internal val titleTextView = TextView(context).apply {
        id = View.generateViewId()
        textSize = 20f
        maxLines = 3
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
        ellipsize = TextUtils.TruncateAt.END
    }
    /**
     * Height 0 here, once cloned into the ConstraintSet, makes the list stretch between the
     * title's bottom and the parent's bottom instead of wrapping its rows.
     */
    private val answersLinearLayout = LinearLayout(context).apply {
        id = View.generateViewId()
        layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0
            )
        orientation = LinearLayout.VERTICAL
    }

    private val overlay = View(context).apply {
        id = View.generateViewId()
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                Color.parseColor("#26FFFFFF"),
                Color.parseColor("#00FFFFFF"),
                Color.parseColor("#00FFFFFF"),
                Color.parseColor("#1AFFFFFF")
            )
        )
        val outlineProvider = ViewOutlineProvider.BACKGROUND
        setOutlineProvider(outlineProvider)
        clipToOutline = true
    }
    private val constraintLayout = ConstraintLayout(context).apply {
        id = View.generateViewId()
        addView(titleTextView)
        addView(answersLinearLayout)
        addView(this@QuizView.overlay)
    }

    /**
     * The card starts hidden (GONE), so something else has to make it visible.
     */
    init {

        id = View.generateViewId()
        radius = getDp(16).toFloat()
        visibility = View.GONE
        addView(constraintLayout)
    }

    /**
     * The relayout is posted rather than called directly, because requesting layout during a
     * layout pass would not be honoured. The next frame then re-measures the weighted answer rows
     * against the height the constraints produced.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        post {
            answersLinearLayout.requestLayout()
        }
    }

    /**
     * Appends rows without removing existing ones, so calling it twice for the same card
     * duplicates the answers.
     */
    internal fun addAnswers(quizId: String, data: QuizzesInteractionData, quizDimension: Pair<Int, Int>) {
        // Sizes are scaled from a 375x667 reference layout
        val coef = quizDimension.second / 667.0
        // For example, a height of 1334 gives coef 2.0, so every margin below is twice its dp
        // value.
        setConstraint(coef)
        val textSizeFont = data.values?.font?.fontSize?.toFloat() ?: 16f
        // For example, with fontSize 16, if getPx(quizDimension.first) returns 750, then textSize
        // = 16 * 750 / 375 = 32sp. A missing font size falls back to 16 before scaling.
        val textSize = (textSizeFont * getPx(quizDimension.first) / 375.0).toFloat()
        data.values?.values?.forEachIndexed { index, value ->
            val answerView = AnswerView(context)
            // Height 0 with weight 1 splits the list's height equally among all answer rows.
            answerView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
            ).apply {
                setMargins(
                    (getDp(16) * coef).toInt(),
                    (getDp(5) * coef).toInt(),
                    (getDp(16) * coef).toInt(),
                    (getDp(5) * coef).toInt()
                )
            }
            answerView.addConstraint(coef)
            // Only the exact string "light" picks the first fill; any other value, null included,
            // gets the second.
            if (data.backgroundMode == "light") {
                (answerView.background as? GradientDrawable)?.apply {
                    setColor(Color.parseColor("#33000000"))
                }
            } else {
                (answerView.background as? GradientDrawable)?.apply {
                    setColor(Color.parseColor("#33FFFFFF"))
                }
            }
            answerView.labelTextView.text = value?.value
            answerView.choiceTextView.text = answerView.choiceText(index)
            answerView.labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            answerView.labelTextView.typeface = data.values?.font?.let { it.getStyle(playerInteractionFont) }
            answerView.choiceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            answerView.choiceTextView.typeface = data.values?.font?.let { it.getStyle(playerInteractionFont) }
            // Throws if values or color is null, and needs at least four entries. Null RGB entries
            // default to 255, while the alpha comes from the fourth entry.
            val color = data.values!!.color!!.let { color ->
                Color.argb(color[3].convertAlpha(),
                    color[0]?.toInt() ?: 255,
                    color[1]?.toInt() ?: 255,
                    color[2]?.toInt() ?: 255)
            }
            answerView.labelTextView.setTextColor(color)
            answerView.choiceTextView.setTextColor(color)
            val drawable = ShapeDrawable(OvalShape())
            drawable.paint.style = Paint.Style.STROKE
            drawable.paint.strokeWidth = getDp(2).toFloat()
            // The ring around the choice label reuses the answer's RGB but with a fixed alpha of
            // 51 out of 255.
            drawable.paint.color = data.values!!.color!!.let { color ->
                Color.argb(51,
                    color[0]?.toInt() ?: 255,
                    color[1]?.toInt() ?: 255,
                    color[2]?.toInt() ?: 255)
            }
            answerView.choiceTextView.background = drawable
            answerView.choiceTextView.clipToOutline = true
            if (data.values?.font?.emphasis?.underline == true) {
                answerView.labelTextView.paintFlags =
                    titleTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
            // A missing id becomes "", and that same empty string is what gets sent and compared
            // when this row is clicked.
            answerView.answerId = value?.id ?: ""
            // A one-off pulse: the row scales to 1.05 over 300 ms, then reverses once back to 1.0,
            // 600 ms in total.
            val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.05f)
            val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.05f)
            val animator = ObjectAnimator.ofPropertyValuesHolder(answerView, scaleX, scaleY).apply {
                repeatCount = 1
                duration = 300
                repeatMode = ValueAnimator.REVERSE
            }
            answerView.setOnClickListener {
                JOINGraph.mainLocalScope.launch {
                    // This check makes later clicks do nothing once any answer to this quiz is
                    // recorded. The response is sent before the rows are updated, and the pulse
                    // plays only on the row that was clicked.
                    if (!viewModel.isAnsweredInteraction(quizId)) {
                        viewModel.sendQuizResponse(value?.id ?: "", index, quizId)
                        updateQuizResult(
                            data.idCorrectAnswer,
                            value?.id ?: ""
                        )
                        animator.start()
                    }
                }
            }
            // Each row launches this check, so an already answered quiz is redrawn from the stored
            // answer rather than waiting for a click.
            JOINGraph.mainLocalScope.launch {
                if (viewModel.isAnsweredInteraction(quizId)) {
                    updateQuizResult(
                        data.idCorrectAnswer,
                        viewModel.getMyAnswer(quizId)
                    )
                }
            }
            answersLinearLayout.addView(answerView)
        }
    }

    /**
     * Clones the current layout params first so that existing sizes, such as the list's 0 height,
     * are kept. The edges are then connected: the title sits 20dp*coef from the top and both
     * sides, and the list spans full width from 16dp*coef under the title to 12dp*coef above the
     * bottom.
     */
    private fun setConstraint(coef: Double) {
        val constraintSet = ConstraintSet().apply {
            clone(constraintLayout)
            connect(
                titleTextView.id, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                (getDp(20) * coef).toInt()
            )
            connect(
                titleTextView.id, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                (getDp(20) * coef).toInt()
            )
            connect(
                titleTextView.id, ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                (getDp(20) * coef).toInt()
            )
            connect(
                answersLinearLayout.id, ConstraintSet.TOP,
                titleTextView.id, ConstraintSet.BOTTOM,
                (getDp(16) * coef).toInt()
            )
            connect(
                answersLinearLayout.id, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT
            )
            connect(
                answersLinearLayout.id, ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
            )
            connect(
                answersLinearLayout.id, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                (getDp(12) * coef).toInt()
            )
        }
        constraintSet.applyTo(constraintLayout)
    }

    /**
     * Passes the same correct id and chosen id to every AnswerView, and each row decides its own
     * look. Children of any other type are skipped.
     */
    internal fun updateQuizResult(correctAnswerId: String?, answerId: String) {
        for (index in 0 until answersLinearLayout.childCount) {
            val view = answersLinearLayout[index]
            if (view is AnswerView) {
                view.updateState(correctAnswerId, answerId)
            }
        }
    }

}
