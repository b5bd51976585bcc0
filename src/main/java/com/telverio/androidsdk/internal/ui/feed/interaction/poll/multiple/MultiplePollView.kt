/*
 * Renders a multiple-choice poll card: a title, a vertical list of answer rows, a translucent
 * gradient overlay and a total-vote label. addPolls scales the layout to the given size, builds
 * one PollAnswerView per choice and wires each row's click to send the answer and then reveal
 * results. Fetched vote counts go into the shared options list, which displayVote,
 * displayPercentage and setResponseSelected all read. Results appear either as per-row percentages
 * or as a selected/unselected highlight, depending on showPercentageAnswers, and every row stops
 * being clickable once they are shown.
 */
package com.telverio.androidsdk.internal.ui.feed.interaction.poll.multiple

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.ColorUtils
import androidx.core.view.get

import com.telverio.androidsdk.R
import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.data.model.MultiplePollInteractionData
import com.telverio.androidsdk.internal.data.model.OptionResponse
import com.telverio.androidsdk.internal.ui.convertAlpha
import com.telverio.androidsdk.internal.ui.getDp
import com.telverio.androidsdk.internal.ui.getPx
import com.telverio.androidsdk.internal.ui.feed.interaction.InteractionView
import com.telverio.androidsdk.internal.ui.feed.interaction.getStyle
import com.telverio.androidsdk.internal.ui.feed.interaction.setTextColorMode
import com.telverio.androidsdk.internal.ui.feed.interaction.poll.PollAnswerView

import kotlin.math.ceil
import kotlin.math.floor

import kotlinx.coroutines.launch

internal class MultiplePollView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : InteractionView(context, attrs, defStyleAttr){
  private val viewModel = JOINGraph.viewModel
  /**
   * Internal so that the caller sets the question text; long titles stop at three lines with a
   * trailing ellipsis.
   */
  internal val titleTextView = TextView(context).apply {
    id = View.generateViewId()
    textSize = 20f
    maxLines = 3
    layoutParams =
      FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    setTextColor(Color.BLACK)
    gravity = Gravity.CENTER
    ellipsize = TextUtils.TruncateAt.END
  }
  /**
   * A height of 0 lets the top and bottom constraints from setConstraint decide the list height,
   * so it fills the space between the title and the vote count.
   */
  private val answersLinearLayout = LinearLayout(context).apply {
    id = View.generateViewId()
    layoutParams =
      FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
    orientation = LinearLayout.VERTICAL
  }

  /**
   * Left-to-right wash of translucent white laid over the card; it is clipped to its background
   * outline.
   */
  private val linearLayoutOverlay = View(context).apply {
    id = View.generateViewId()
    layoutParams =
      FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    background = GradientDrawable(
      GradientDrawable.Orientation.LEFT_RIGHT,
      intArrayOf(
        Color.parseColor("#26FFFFFF"),
        Color.parseColor("#00FFFFFF"),
        Color.parseColor("#00FFFFFF"),
        Color.parseColor("#1AFFFFFF")
      )
    )
    clipToOutline = true
    outlineProvider = ViewOutlineProvider.BACKGROUND
  }
  private val voteCount = TextView(context).apply {
    id = View.generateViewId()
    textSize = 12f
    maxLines = 1
  }

  /**
   * Children are drawn in the order they are added, so the overlay sits above the title and
   * answers and only the vote count is drawn over it.
   */
  private val constraintLayout = ConstraintLayout(context).apply {
    id = View.generateViewId()
    addView(titleTextView)
    addView(answersLinearLayout)
    addView(linearLayoutOverlay)
    addView(voteCount)
  }
  internal var playerInteractionFont: Typeface? = null
  private var options: MutableList<OptionResponse> = mutableListOf()

  /**
   * The card starts hidden and is shown by other code.
   */
  init {
    id = View.generateViewId()
    radius = getDp(16).toFloat()
    this.visibility = View.GONE
    addView(constraintLayout)
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // When the bounds change, the answer list is laid out again after the current pass, so the
    // equal-weight rows are re-measured against the new size.
    if (changed) post { answersLinearLayout.requestLayout() }
  }

  internal fun addPolls(interactionId: String, data: MultiplePollInteractionData, pollsDimension: Pair<Int, Int>) {
    // Height ratio against a 667 reference; a height of 1334 gives 2.0 and doubles every scaled
    // margin, while 333.5 gives 0.5.
    val coeff = pollsDimension.second.toDouble() / 667.0
    setConstraint(coeff)
    // Choice font size, default 16, is scaled by getPx(width) against a 375 reference; if getPx
    // returns 750, a size of 16 becomes 16 * 750 / 375 = 32.
    val fontSize = ((data.choices?.font?.fontSize?.toFloat() ?: 16f) * getPx(pollsDimension.first) / 375.0).toFloat()

    // buttonId is the choice's position; it is the answer sent to the view model and the index
    // matched against options and the stored answer.
    data.choices?.values?.forEachIndexed { buttonId, item ->
      val polls = PollAnswerView(context)
      polls.setRadius(getDp(8))
      // Zero height with weight 1 makes every row take an equal share of the list height.
      val params = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 0,1f
      )
      params.setMargins((getDp(16) * coeff).toInt(), 0, (getDp(16) * coeff).toInt(), (getDp(10) * coeff).toInt())
      polls.layoutParams = params
      polls.setCoefficient(coeff.toFloat())
      polls.anchorToStart()

      polls.choiceTextView.text = item.value
      polls.choiceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
      polls.choiceTextView.typeface = data.choices?.font?.getStyle(playerInteractionFont)
      // The color list is read as red, green, blue and then alpha at index 3; a missing RGB
      // component defaults to 255.
      val color = data.choices?.color?.get(3).convertAlpha()
      val red = (data.choices?.color?.get(0)?.toInt() ?: 255)
      val green = (data.choices?.color?.get(1)?.toInt() ?: 255)
      val blue = (data.choices?.color?.get(2)?.toInt() ?: 255)
      val textColor = Color.argb(color, red, green, blue)
      polls.choiceTextView.setTextColor(textColor)
      polls.percentageResponse.setTextColor(textColor)
      polls.percentageResponse.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
      polls.percentageResponse.typeface = data.choices?.font?.getStyle(playerInteractionFont)

      if (data.choices?.font?.emphasis?.underline == true) {
        polls.choiceTextView.paintFlags = titleTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
      }
      // The answered check runs before sending, so taps after an answer do nothing. The tapped
      // index is passed on so the highlight needs no lookup.
      polls.setOnClickListener {
        JOINGraph.mainLocalScope.launch {
          if (!viewModel.isAnsweredInteraction(interactionId)) {
            this@MultiplePollView.viewModel.sendPollResponse(interactionId, buttonId)
            displayResult(data.showPercentageAnswers, interactionId, buttonId)
          }
        }
      }
      // The callback replaces options with the fetched counts and refreshes the vote label. If
      // this interaction was already answered, it shows results without an index, so
      // setResponseSelected reads the stored answer.
      JOINGraph.mainLocalScope.launch {
        viewModel.fetchPollResponse(interactionId) {
          options.clear()
          options.addAll(it.options)
          displayVote()
          JOINGraph.mainLocalScope.launch {
            if (viewModel.isAnsweredInteraction(interactionId)) {
              displayResult(data.showPercentageAnswers, interactionId)
            }
          }
        }
      }
      // Light mode gets black rows and other modes get white rows, both at alpha 51 of 255,
      // roughly 20%.
      val backgroundColor = if (data.backgroundMode == "light"){
        ColorUtils.setAlphaComponent(Color.BLACK, 51)
      } else {
        ColorUtils.setAlphaComponent(Color.WHITE, 51)
      }
      polls.setColor(backgroundColor)
      polls.setBackgroundColor(Color.TRANSPARENT)
      polls.setCardBackgroundColor(backgroundColor)

      answersLinearLayout.addView(polls)
    }
    // Only an explicit false hides the total; null still shows it.
    voteCount.visibility = if (data.showTotalVotes == false) View.GONE else View.VISIBLE
    voteCount.setTextColorMode(data.backgroundMode)
    voteCount.typeface = data.title?.font?.getStyle(playerInteractionFont)
    voteCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
  }

  /**
   * Clones the current constraints before connecting, so links not set here are kept. Every margin
   * is scaled by coef; with coef 0.5, the 20dp title inset becomes 10dp in pixels.
   */
  private fun setConstraint(coef: Double) {
    val setConstraint = ConstraintSet()
    setConstraint.clone(this.constraintLayout)

    // align top title by parents
    setConstraint.connect(titleTextView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (getDp(20)*coef).toInt())
    setConstraint.connect(titleTextView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (getDp(20)*coef).toInt())
    setConstraint.connect(titleTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, (getDp(20)*coef).toInt())

    // align quiz by title
    setConstraint.connect(answersLinearLayout.id, ConstraintSet.TOP, titleTextView.id, ConstraintSet.BOTTOM,  (getDp(22)*coef).toInt())
    setConstraint.connect(answersLinearLayout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
    setConstraint.connect(answersLinearLayout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    // align quiz by vote count
    setConstraint.connect(answersLinearLayout.id, ConstraintSet.BOTTOM, voteCount.id, ConstraintSet.TOP,  (getDp(8)*coef).toInt())

    // align vote count to parent end
    setConstraint.connect(voteCount.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,  (getDp(20)*coef).toInt())
    // align vote count to parent bottom
    setConstraint.connect(voteCount.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (getDp(8)*coef).toInt())

    setConstraint.applyTo(this.constraintLayout)
  }

  /**
   * indexSelected of -1 means the chosen answer is not known to the caller.
   */
  private fun displayResult(showPercentage: Boolean, interactionId: String, indexSelected: Int = -1) {
    if (showPercentage) {
      displayPercentage()
    } else {
      setResponseSelected(interactionId, indexSelected)
    }
  }

  private fun displayPercentage() {
    JOINGraph.mainLocalScope.launch {
      // The total is a float so that each count divided by it gives a fraction rather than integer
      // division.
      val totalVote = options.fold(0, { acc, res -> acc + res.count }).toFloat()
      for (childIndex in 0 until answersLinearLayout.childCount) {
        val view = answersLinearLayout[childIndex]
        // With no fetched counts, rows are left unchanged and stay clickable. Each row is read
        // against the option at the same index.
        if (options.isNotEmpty()) {
          // alternate rounding direction between answers
          val percent = if (childIndex%2 == 1) {
            ceil((options.get(childIndex).count / totalVote)*100.0)
          } else {
            floor((options.get(childIndex).count / totalVote)*100.0)
          }
          if (view is PollAnswerView) {
            // When the total is zero, 0/0 is NaN and toInt() turns it into 0.
            view.setResponse(percent.toInt())
            view.isClickable = false
          }
        }
      }
    }
  }

  private fun setResponseSelected(interactionId: String, indexSelected: Int = -1) {
    JOINGraph.mainLocalScope.launch {
      var indexSelected = indexSelected
      // -1 comes from the fetch path, so the answer this user stored earlier is looked up instead.
      if (indexSelected == -1) {
        indexSelected = viewModel.getMyAnswerIndex(interactionId)
      }
      for (choice in 0 until answersLinearLayout.childCount) {
        val view = answersLinearLayout[choice]
        if (view is PollAnswerView) {
          // Exactly the row at indexSelected is highlighted; an index outside the rows leaves all
          // of them unselected.
          if (choice == indexSelected) {
            view.pollSelected()
          } else {
            view.pollUnselected()
          }
          view.isClickable = false
        }
      }
    }
  }

  private fun displayVote() {
    // The label text is only computed while the label is visible.
    if (this.voteCount.visibility == View.VISIBLE) {
      val totalVote = options.fold(0, { acc, res -> acc + res.count })
      // The total both picks the plural form and fills the number in the text.
      voteCount.text = resources.getQuantityString(R.plurals.str_join_vote, totalVote, totalVote)
    }
  }
}
