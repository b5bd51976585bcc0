/*
 * Builds a two-choice poll overlay: a title above a vertical column that holds two answer pills,
 * laid out with a ConstraintSet in init. Either addTextPolls or addEmojiPoll fills the pills from
 * the interaction data, scales them to the player size and adds them to the column. Taps on the
 * pills report index 0 or 1 through OnClickBinaryPoll. Later, displayResult either fetches the
 * vote counts and writes percentages into the pills, or marks one pill as chosen and makes both
 * unclickable; both paths run as coroutines on JOINGraph.mainLocalScope. The view starts GONE, and
 * nothing here makes it visible.
 */
package com.telverio.androidsdk.internal.ui.feed.interaction.poll.binary

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.data.model.BinaryPollInteractionData
import com.telverio.androidsdk.internal.ui.convertAlpha
import com.telverio.androidsdk.internal.ui.getDp
import com.telverio.androidsdk.internal.ui.getPx
import com.telverio.androidsdk.internal.ui.feed.interaction.InteractionView
import com.telverio.androidsdk.internal.ui.feed.interaction.getStyle
import com.telverio.androidsdk.internal.ui.feed.interaction.poll.PollAnswerView
import com.telverio.androidsdk.internal.ui.feed.interaction.setTextColorMode
import com.telverio.androidsdk.internal.ui.feed.interaction.toEmoji

import kotlin.Pair
import kotlin.math.ceil
import kotlin.math.floor

import kotlinx.coroutines.launch

internal class BinaryPollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    InteractionView(context, attrs, defStyleAttr) {

    /**
     * addTextPolls reads this when it sets the pill typefaces, so it has to be assigned before
     * that call to have any effect.
     */
    internal var playerInteractionFont: Typeface? = null

    private val viewModel = JOINGraph.viewModel

    /**
     * Gets 0 for the first pill and 1 for the second. The default does nothing, and because
     * clickOnPoll reads the property on every tap, a new value takes effect on the next click.
     */
    internal var OnClickBinaryPoll: (Int) -> Unit = { void -> }

    internal val titleTextView: TextView = TextView(context).apply {
        id = View.generateViewId()
        textSize = 20f
        maxLines = 3
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        setTextColor(Color.BLACK)
        setShadowLayer(2f, 0f, 2f, Color.BLACK)
        gravity = Gravity.CENTER
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Inside a ConstraintLayout a height of 0 means match constraints, so with the connections
     * made in init this column fills the space from the title's bottom down to the parent's
     * bottom.
     */
    private val answersLinearLayout = LinearLayout(context).apply {
        id = View.generateViewId()
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0
        )
        orientation = LinearLayout.VERTICAL
    }

    /**
     * The first pill sends index 0 when tapped. The pills are created once and reused, so their
     * parent column can receive them only once.
     */
    private val value1 = PollAnswerView(context).apply {
        id = View.generateViewId()
        setOnClickListener {
            clickOnPoll(0)
        }
        radius = getDp(100)
    }

    private val value2 = PollAnswerView(context).apply {
        id = View.generateViewId()
        setOnClickListener {
            clickOnPoll(1)
        }
        radius = getDp(100)
    }

    init {
        id = View.generateViewId()

        // Hidden until other code changes its visibility.
        this.visibility = View.GONE

        this.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        // Both children are added before the ConstraintSet is cloned so their generated ids are
        // known to it, and the wrapper then becomes a child of this view.
        ConstraintLayout(context).apply {
            id = View.generateViewId()
            addView(titleTextView)
            addView(answersLinearLayout)
            this@BinaryPollView.addView(this)
        }.let { constraintLayout ->
            val constraintSet = ConstraintSet()
            // clone copies the wrapper's current layout, the connections below edit that copy, and
            // applyTo at the end writes the result back; without applyTo none of the constraints
            // take effect.
            constraintSet.clone(constraintLayout)
            // Pinning the title to the top, start and end makes it span the full width at the top
            // of the wrapper.
            constraintSet.connect(
                titleTextView.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                titleTextView.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.connect(
                titleTextView.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )

            // The column hangs from the title's bottom and is stretched to the parent's bottom and
            // sides, so it shrinks as the title grows.
            constraintSet.connect(
                answersLinearLayout.id,
                ConstraintSet.TOP,
                titleTextView.id,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                answersLinearLayout.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.connect(
                answersLinearLayout.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraintSet.connect(
                answersLinearLayout.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            constraintSet.applyTo(constraintLayout)
        }
    }

    /**
     * Returns without changes when the text values are null. It must run at most once per view,
     * and not together with addEmojiPoll, because a view that already has a parent cannot be added
     * again.
     */
    internal fun addTextPolls(
        data: BinaryPollInteractionData,
        playerDimension: Pair<Int, Int>
    ) {
        data.values?.textValues?.let { textValues ->
            // Sizes are scaled from a 375x667 reference player
            val separator = playerDimension.second.toDouble() / 667.0
            // separator is the ratio of the player height to the reference height; a
            // 1334-pixel-tall player gives 2.0, which doubles every margin below and the
            // coefficient given to the pills.
            value1.coefficient = separator.toFloat()
            value2.coefficient = separator.toFloat()
            // Starts from the data's font size, or 16 when it is missing, and scales it by width.
            // If getPx of the player width returns 750, the size becomes 16 * 750 / 375 = 32,
            // which is applied in sp.
            val fontSize = (textValues.font?.fontSize?.toFloat()
                ?: 16f) * getPx(playerDimension.first) / 375.0
            // A height of 0 with weight 1 on both pills splits the column height evenly. Only the
            // first pill gets the top margin of 24, so the gap above the pair is not repeated
            // between them.
            val layoutParams1 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.0f
            ).apply {
                setMargins(
                    (getDp(10).toFloat() * separator).toInt(),
                    (getDp(24).toFloat() * separator).toInt(),
                    (getDp(10).toFloat() * separator).toInt(),
                    (getDp(12).toFloat() * separator).toInt()
                )
            }
            value1.layoutParams = layoutParams1

            val layoutParams2 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.0f
            ).apply {
                setMargins(
                    (getDp(10).toFloat() * separator).toInt(),
                    0,
                    (getDp(10).toFloat() * separator).toInt(),
                    (getDp(12).toFloat() * separator).toInt()
                )
            }
            value2.layoutParams = layoutParams2
            value1.choiceTextView.text = textValues.value1.text
            value2.choiceTextView.text = textValues.value2.text
            value1.choiceTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                fontSize.toFloat()
            )
            value1.choiceTextView.typeface = textValues.font?.getStyle(playerInteractionFont)
            value2.choiceTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                fontSize.toFloat()
            )
            value2.choiceTextView.typeface =
                textValues.font?.getStyle(playerInteractionFont)
            // Entries 0 to 2 of the colour list give red, green and blue, and a null entry becomes
            // 255. Entry 3 goes through convertAlpha to give the alpha. The same colour is used
            // for the labels and the percentages.
            val alpha = convertAlpha(textValues.color[3])
            val red = textValues.color[0]?.toInt() ?: 255
            val green = textValues.color[1]?.toInt() ?: 255
            val blue = textValues.color[2]?.toInt() ?: 255
            val color: Int = Color.argb(alpha, red, green, blue)
            value1.choiceTextView.setTextColor(color)
            value2.choiceTextView.setTextColor(color)
            value1.percentageResponse.setTextColor(color)
            value2.percentageResponse.setTextColor(color)
            value1.percentageResponse.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                fontSize.toFloat()
            )
            value2.percentageResponse.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                fontSize.toFloat()
            )
            // The underline is added only when the flag is true; a null or false flag leaves the
            // paint flags as they are.
            textValues.font?.emphasis?.underline?.let { underlineEnable ->
                if (underlineEnable) {
                    value1.choiceTextView.paintFlags =
                        titleTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    value2.choiceTextView.paintFlags =
                        titleTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            }

            // The pill background comes from the interaction's own colour list, not from the text
            // colour, using the same channel order and the same 255 fallback.
            val colorAlpha = convertAlpha(data.color[3])
            val colorAlphaRed = data.color[0]?.toInt() ?: 255
            val colorAlphaGreen = data.color[1]?.toInt() ?: 255
            val colorAlphaBlue = data.color[2]?.toInt() ?: 255
            val colorChoicePill = Color.argb(colorAlpha, colorAlphaRed, colorAlphaGreen, colorAlphaBlue)

            value1.color = colorChoicePill
            value2.color = colorChoicePill

            // Adding the pills last means they join the column already styled and sized.
            answersLinearLayout.addView(value1)
            answersLinearLayout.addView(value2)
        }
    }

    /**
     * Uses the same layout and pill colours as the text variant, but fills the labels with emoji
     * sized from a base of 24 scaled by width, sets no typeface, and takes the percentage colour
     * from backgroundMode. It returns without changes when the emoji values are null.
     */
    internal fun addEmojiPoll(data: BinaryPollInteractionData, playerDimension: Pair<Int, Int>) {

        data.values?.emojiValues?.let { emojiValues ->

            // Sizes are scaled from a 375x667 reference player
            val separator = playerDimension.second.toDouble() / 667.0
            value1.coefficient = separator.toFloat()
            value2.coefficient = separator.toFloat()
            val layoutParams1 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.0f
            ).apply {
                setMargins(
                    (getDp(10).toFloat() * separator).toInt(),
                    (getDp(24).toFloat() * separator).toInt(),
                    (getDp(10).toFloat() * separator).toInt(),
                    (getDp(12).toFloat() * separator).toInt()
                )
            }
            value1.layoutParams = layoutParams1

            val layoutParams2 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.0f
            ).apply {
                setMargins(
                    (getDp(10).toFloat() * separator).toInt(),
                    0,
                    (getDp(10).toFloat() * separator).toInt(),
                    (getDp(12).toFloat() * separator).toInt()
                )
            }
            value2.layoutParams = layoutParams2

            val colorAlpha = convertAlpha(data.color[3])
            val colorAlphaRed = data.color[0]?.toInt() ?: 255
            val colorAlphaGreen = data.color[1]?.toInt() ?: 255
            val colorAlphaBlue = data.color[2]?.toInt() ?: 255
            val colorChoicePill = Color.argb(colorAlpha, colorAlphaRed, colorAlphaGreen, colorAlphaBlue)

            value1.color = colorChoicePill
            value2.color = colorChoicePill
            // toEmoji turns the stored emoji name into the text the pill shows.
            value1.choiceTextView.text = toEmoji(emojiValues.emoji1.emojiName)
            value1.choiceTextView.setTextSize(
                (24f * getPx(playerDimension.first) / 375.0).toFloat()
            )

            value1.percentageResponse.setTextColorMode(data.backgroundMode)

            value1.percentageResponse.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (24f * getPx(playerDimension.first) / 375.0).toFloat()
            )

            value2.choiceTextView.text = toEmoji(emojiValues.emoji2.emojiName)
            value2.choiceTextView.setTextSize(
                (24f * getPx(playerDimension.first) / 375.0).toFloat()
            )

            value2.percentageResponse.setTextColorMode(data.backgroundMode)
            value2.percentageResponse.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (24f * getPx(playerDimension.first) / 375.0).toFloat()
            )

            answersLinearLayout.addView(value1)
            answersLinearLayout.addView(value2)
        }
    }

    /**
     * Every pill tap goes through here, so OnClickBinaryPoll is read when the tap happens rather
     * than when the pill is built.
     */
    private fun clickOnPoll(index: Int) {
        OnClickBinaryPoll(index)
    }

    /**
     * Shows the vote shares when showPercentage is true; otherwise it marks a selection. An
     * indexSelected of -1 means the stored answer is looked up for this interaction.
     */
    fun displayResult(
        showPercentage: Boolean,
        interactionId: String,
        indexSelected: Int = -1
    ) {
        if (showPercentage) {
            displayPercentage(interactionId)
        } else {
            setResponseSelected(interactionId, indexSelected)
        }
    }

    /**
     * The first share is rounded up and the second down, so they usually add up to 100. For counts
     * 1 and 2, the total is 3, ceil(33.3) gives 34 and floor(66.7) gives 66. total adds up every
     * option, but only options 0 and 1 are read, so at least two options are needed. The local
     * count names hide the pill fields, hence the this@BinaryPollView qualifiers.
     */
    private fun displayPercentage(interactionId: String) {
        JOINGraph.mainLocalScope.launch {
            viewModel.fetchPollResponse(interactionId) { optionResponse ->
                val total = optionResponse.options.sumOf { it.count }.toFloat()
                val value1 = optionResponse.options[0].count
                val percentage1 = ceil((value1 / total) * 100.0).toInt()
                val value2 = optionResponse.options[1].count
                val percentage2 = floor((value2 / total) * 100.0).toInt()

                this@BinaryPollView.value1.response = percentage1
                this@BinaryPollView.value2.response = percentage2
            }
        }
    }

    private fun setResponseSelected(
        interactionId: String,
        indexSelected: Int = -1
    ) {
        // With -1 the answer index comes from getMyAnswerIndex. Any index other than 0 marks the
        // second pill. Clicks are then turned off on both pills, so the selection shown cannot be
        // changed by tapping again.
        JOINGraph.mainLocalScope.launch {
            val indexResponse = if (indexSelected == -1) viewModel.getMyAnswerIndex(interactionId) else indexSelected
            if (indexResponse == 0) {
                value1.pollSelected()
                value2.pollUnselected()
            } else {
                value1.pollUnselected()
                value2.pollSelected()
            }
            value1.isClickable = false
            value2.isClickable = false
        }
    }

}
