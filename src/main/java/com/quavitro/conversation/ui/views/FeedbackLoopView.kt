/*
 * Shows a thumbs-up and thumbs-down pair for one message and lets the user switch between
 * positive, negative and undetermined feedback. bind must run first: it sets the starting state,
 * draws both icons from that state's resources and wires the two click handlers. Each tap changes
 * the state, writes it into the message's first FeedbackLoop side action, sends a new FeedbackLoop
 * to the listener and then redraws both icons.
 */
package com.quavitro.conversation.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageSideAction
import com.quavitro.conversation.ui.models.MessageSideAction.FeedbackLoop.Feedback
import com.quavitro.conversation.ui.viewholders.MessageListeners

internal class FeedbackLoopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * This init block sits above the image fields so the layout is inflated before findViewById
     * runs; moved below them, both lookups would come back null and the non-null fields would
     * fail.
     */
    init {
        View.inflate(context, R.layout.quavitro_convui_feedback_view, this)
    }

    private val thumbUpImage: AppCompatImageView = findViewById(R.id.quavitro_convui_feedback_thumb_up)
    private val thumbDownImage: AppCompatImageView = findViewById(R.id.quavitro_convui_feedback_thumb_down)

    /**
     * The state is kept between taps so a second tap on the same thumb can clear it; each bind
     * overwrites it.
     */
    private var currentFeedback = MessageSideAction.FeedbackLoop.Feedback.UNDETERMINED

    fun bind(
        message: Message,
        feedback: MessageSideAction.FeedbackLoop.Feedback,
        listener: MessageListeners
    ) {
        currentFeedback = feedback

        thumbUpImage.setImageResource(feedback.thumbUpRes)
        thumbDownImage.setImageResource(currentFeedback.thumbDownRes)

        thumbUpImage.setOnClickListener { onThumbUpClicked(message, listener, it) }
        thumbDownImage.setOnClickListener { onThumbDownClicked(message, listener, it) }
    }

    /**
     * Tapping toggles: POSITIVE becomes UNDETERMINED, while UNDETERMINED or NEGATIVE becomes
     * POSITIVE.
     */
    private fun onThumbUpClicked(message: Message, listener: MessageListeners, it: View) {
        if (currentFeedback == Feedback.POSITIVE) {
            currentFeedback = Feedback.UNDETERMINED
        } else {
            currentFeedback = Feedback.POSITIVE
        }

        // The message's own side action is updated in place, so a later bind of the same message
        // shows the new state; if the message has no FeedbackLoop, nothing is stored but the
        // listener is still told.
        message.messageSideActions.filterIsInstance<MessageSideAction.FeedbackLoop>().firstOrNull()?.apply {
            feedback = currentFeedback
        }

        listener.onMessageSideActionClicked(message, MessageSideAction.FeedbackLoop(currentFeedback))

        // Both icons are redrawn because going from NEGATIVE to POSITIVE changes the down icon as
        // well.
        thumbUpImage.setImageResource(currentFeedback.thumbUpRes)
        thumbDownImage.setImageResource(currentFeedback.thumbDownRes)
    }

    private fun onThumbDownClicked(message: Message, listener: MessageListeners, it: View) {
        // This mirrors the thumb-up handler: NEGATIVE clears to UNDETERMINED, and any other state
        // becomes NEGATIVE.
        if (currentFeedback == Feedback.NEGATIVE) {
            currentFeedback = Feedback.UNDETERMINED
        } else {
            currentFeedback = Feedback.NEGATIVE
        }

        message.messageSideActions.filterIsInstance<MessageSideAction.FeedbackLoop>().firstOrNull()?.apply {
            feedback = currentFeedback
        }

        listener.onMessageSideActionClicked(message, MessageSideAction.FeedbackLoop(currentFeedback))

        thumbUpImage.setImageResource(currentFeedback.thumbUpRes)
        thumbDownImage.setImageResource(currentFeedback.thumbDownRes)
    }

}
