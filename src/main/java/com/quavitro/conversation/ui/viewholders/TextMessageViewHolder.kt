/*
 * Renders a text chat message into a reused list row and places it on either side of the
 * conversation. bind lets the base holder run first. It then renders the text as markdown, sets
 * colors, typeface and click handling, and makes plain links clickable. For left-aligned messages
 * it also fills the bottom action buttons and the feedback view. applyAlignment rewires the row's
 * constraints so the text, its intent badge and the feedback view sit at the left or right edge,
 * and bindContent paints the bubble and tints both badges from the same configuration color. Each
 * bind hides and empties the bottom actions and feedback first, so nothing from a previously bound
 * message carries over into a reused row.
 */
package com.quavitro.conversation.ui.viewholders

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.extensions.applyClickableLinks
import com.quavitro.conversation.ui.extensions.extractEmailAddresses
import com.quavitro.conversation.ui.extensions.extractHttpsLinks
import com.quavitro.conversation.ui.extensions.extractNonHttpsLinks
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Highlight
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.MessageSideAction
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.blendColors
import com.quavitro.conversation.ui.utils.createMarkwon
import com.quavitro.conversation.ui.utils.hasBlockSpans
import com.quavitro.conversation.ui.utils.setBubbleBackground
import com.quavitro.conversation.ui.views.FeedbackLoopView

/**
 * The five views below are looked up once, when the holder is created, and reused for every
 * message bound into it. Assigning each lookup to a non-null type means construction throws if the
 * inflated layout lacks any of these ids.
 */
internal class TextMessageViewHolder(
    private val messageView: View,
    messageListeners: MessageListeners,
    conversationConfiguration: ConversationConfiguration,
) : MessageViewHolder(messageView, messageListeners, conversationConfiguration) {

    private val messageTextView: TextView =
        messageView.findViewById(R.id.quavitro_convui_message_text)

    private val intentBadgeLeft: ImageView =
        messageView.findViewById(R.id.quavitro_convui_intent_badge_left)

    private val intentBadgeRight: ImageView =
        messageView.findViewById(R.id.quavitro_convui_intent_badge_right)

    private val messageBottomActionsLayout: LinearLayout =
        messageView.findViewById(R.id.quavitro_convui_message_bottom_actions)

    private val feedbackLoopView: FeedbackLoopView =
        messageView.findViewById(R.id.quavitro_convui_feedback)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // The cast makes a Text kind a precondition: binding any other MessageKind throws
        // ClassCastException here, after the base bind has already run.
        val messageKind = message.messageKind as MessageKind.Text
        val messageContent = messageKind.content

        // A reused row may still hold the previous message's action buttons and feedback, so both
        // are hidden and emptied before this message is looked at.
        messageBottomActionsLayout.visibility = View.GONE
        messageBottomActionsLayout.removeAllViews()
        feedbackLoopView.visibility = View.GONE

        // The markdown renderer gets a click callback that turns each tapped URL string into a Uri
        // and reports it together with this message.
        messageTextView.context.createMarkwon { url -> listeners.onMessageLinkClicked(message, Uri.parse(url)) }
            .setMarkdown(messageTextView, messageContent)

        messageTextView.layoutParams = messageTextView.layoutParams.apply {
            // When the rendered text contains block spans, the view stretches to the parent's
            // width; otherwise it wraps its content. The width is set on every bind because the
            // same layout params object persists across reused messages.
            width = if (messageTextView.hasBlockSpans()) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }

        val textColor = configuration.textColorFor(message)
        messageTextView.setTextColor(textColor)
        messageTextView.setLinkTextColor(textColor)
        // A null typeface leaves the view's current typeface untouched.
        configuration.typeface?.let { messageTextView.typeface = it }
        // Returning true consumes the long press, so the click listener below does not also fire
        // for the same gesture.
        messageTextView.setOnLongClickListener {
            listeners.onMessageLongClicked(messageTextView, message)
            true
        }
        messageTextView.setOnClickListener { listeners.onMessageClicked(messageTextView, message) }

        // Links found in the raw content are joined into one list, in the order https links, email
        // addresses, then other links, and passed to applyClickableLinks. Each click on one is
        // reported the same way as a markdown link click.
        val httpsLinks = messageContent.extractHttpsLinks()
        val emailLinks = messageContent.extractEmailAddresses()
        val nonHttpsLinks = messageContent.extractNonHttpsLinks()
        messageTextView.applyClickableLinks(httpsLinks + emailLinks + nonHttpsLinks) { url ->
            listeners.onMessageLinkClicked(
                message,
                Uri.parse(url),
            )
        }

        // Bottom actions and the feedback view are shown only for left-aligned messages; a
        // right-aligned message keeps them hidden and empty.
        if (message.isLeftAlignment) {
            bindBottomActions(message)

            // Only the first FeedbackLoop side action is used and any later ones are ignored. With
            // none, the view stays gone and is not bound.
            val feedback =
                message.messageSideActions.filterIsInstance<MessageSideAction.FeedbackLoop>()
                    .firstOrNull()
            feedbackLoopView.visibility = if (feedback != null) View.VISIBLE else View.GONE
            feedback?.let {
                feedbackLoopView.bind(
                    message = message, feedback = it.feedback, listener = listeners
                )
            }
        } else {
            messageBottomActionsLayout.visibility = View.GONE
            messageBottomActionsLayout.removeAllViews()
            feedbackLoopView.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the bottom action row from the message's BottomAction side actions, adding one
     * inflated item per action in list order. With no actions the row is hidden and left empty.
     */
    private fun bindBottomActions(message: Message) {
        val bottomActions =
            message.messageSideActions.filterIsInstance<MessageSideAction.BottomAction>()

        messageBottomActionsLayout.visibility =
            if (bottomActions.isNotEmpty()) View.VISIBLE else View.GONE
        messageBottomActionsLayout.removeAllViews()

        val accentColor = configuration.accentColor
        // Each item is inflated with the row as parent, so it gets LinearLayout layout params, but
        // it is not attached until the addView at the end of the loop.
        bottomActions.forEach { action ->
            val view = LayoutInflater.from(messageView.context).inflate(
                R.layout.quavitro_convui_message_action_item,
                messageBottomActionsLayout, /* attachToRoot = */ false
            )

            // The container's background must be a GradientDrawable, because it is cast to one
            // below to set the fill color; any other drawable type throws ClassCastException.
            val quavitroActionItemContainer =
                view.findViewById<FrameLayout>(R.id.quavitro_convui_action_item_container)


            // Both shades are the accent color with a new alpha out of 255. For example, accent
            // 0xFF2196F3 becomes 0x192196F3 at alpha 25 and 0x322196F3 at alpha 50. blendColors
            // then combines the two into the item's fill.
            val w25a = ColorUtils.setAlphaComponent(accentColor, 25)
            val w50a = ColorUtils.setAlphaComponent(accentColor, 50)

            (quavitroActionItemContainer.background as GradientDrawable)
                .setColor(blendColors(w25a, w50a))

            val actionTextView =
                view.findViewById<TextView>(R.id.quavitro_convui_action_item_text_view).apply {
                    setTextColor(accentColor)
                    text = action.label
                    // The label uses the configured typeface in bold; without one, the layout's
                    // own typeface remains.
                    configuration.typeface?.let { setTypeface(it, Typeface.BOLD) }
                }

            action.icon?.let { drawable ->
                val mutatedCopy = drawable.mutate()
                DrawableCompat.setTint(mutatedCopy, accentColor)
                actionTextView.setCompoundDrawablesWithIntrinsicBounds(mutatedCopy, null, null, null)
            }

            // Clicks on the whole container, not only the label, report this action with its
            // message.
            quavitroActionItemContainer.setOnClickListener {
                listeners.onMessageSideActionClicked(message, action)
            }
            messageBottomActionsLayout.addView(view)
        }
    }

    /**
     * Edits a copy of messageLayout's current constraints, so only the anchors named below change
     * and every other view keeps its constraints. LEFT uses bias 0 to pin the content layout and
     * text to the start; any other alignment uses bias 1 to pin them to the end.
     */
    override fun applyAlignment(alignment: SenderAlignment) {
        val constraintSet = ConstraintSet().apply { clone(messageLayout) }

        // For LEFT, the row reads start barrier, text, right badge, end barrier, with the feedback
        // view hung off the end barrier's right side. Sender name and message state drop their
        // right anchor and attach to the start barrier.
        if (alignment == SenderAlignment.LEFT) {
            constraintSet.setHorizontalBias(R.id.quavitro_convui_message_content_layout, 0.0f)
            constraintSet.clear(R.id.quavitro_convui_sender_name, ConstraintSet.RIGHT)
            constraintSet.connect(
                R.id.quavitro_convui_sender_name,
                ConstraintSet.LEFT,
                R.id.quavitro_convui_barrier_start_left_aligned,
                ConstraintSet.RIGHT,
                0
            )
            constraintSet.clear(R.id.quavitro_convui_message_state, ConstraintSet.RIGHT)
            constraintSet.connect(
                R.id.quavitro_convui_message_state,
                ConstraintSet.LEFT,
                R.id.quavitro_convui_barrier_start_left_aligned,
                ConstraintSet.RIGHT,
                0
            )
            // Message text
            constraintSet.clear(R.id.quavitro_convui_message_text, ConstraintSet.LEFT)
            constraintSet.clear(R.id.quavitro_convui_message_text, ConstraintSet.RIGHT)
            constraintSet.connect(
                R.id.quavitro_convui_message_text,
                ConstraintSet.LEFT,
                R.id.quavitro_convui_barrier_start_left_aligned,
                ConstraintSet.RIGHT,
                0
            )
            constraintSet.connect(
                R.id.quavitro_convui_message_text,
                ConstraintSet.RIGHT,
                R.id.quavitro_convui_intent_badge_right,
                ConstraintSet.LEFT,
                0
            )
            constraintSet.setHorizontalBias(R.id.quavitro_convui_message_text, 0.0f)
            // Right badge
            constraintSet.clear(R.id.quavitro_convui_intent_badge_right, ConstraintSet.LEFT)
            constraintSet.clear(R.id.quavitro_convui_intent_badge_right, ConstraintSet.RIGHT)
            constraintSet.connect(
                R.id.quavitro_convui_intent_badge_right,
                ConstraintSet.LEFT,
                R.id.quavitro_convui_message_text,
                ConstraintSet.RIGHT,
                0
            )
            constraintSet.connect(
                R.id.quavitro_convui_intent_badge_right,
                ConstraintSet.RIGHT,
                R.id.quavitro_convui_barrier_end_left_aligned,
                ConstraintSet.RIGHT,
                0
            )
            constraintSet.setHorizontalBias(R.id.quavitro_convui_intent_badge_right, 0.0f)
            // Feedback
            constraintSet.clear(R.id.quavitro_convui_feedback, ConstraintSet.LEFT)
            constraintSet.clear(R.id.quavitro_convui_feedback, ConstraintSet.RIGHT)
            constraintSet.connect(
                R.id.quavitro_convui_feedback,
                ConstraintSet.LEFT,
                R.id.quavitro_convui_barrier_end_left_aligned,
                ConstraintSet.RIGHT,
                0
            )
        } else {
            // Mirror image for the other side: read from right to left, the row is end barrier,
            // text, left badge, start barrier, and sender name and state attach to the end
            // barrier. The feedback view is not re-anchored here; bind shows it only for
            // left-aligned messages.
            constraintSet.setHorizontalBias(R.id.quavitro_convui_message_content_layout, 1.0f)
            constraintSet.clear(R.id.quavitro_convui_sender_name, ConstraintSet.LEFT)
            constraintSet.connect(
                R.id.quavitro_convui_sender_name,
                ConstraintSet.RIGHT,
                R.id.quavitro_convui_barrier_end_right_aligned,
                ConstraintSet.LEFT,
                0
            )
            constraintSet.clear(R.id.quavitro_convui_message_state, ConstraintSet.LEFT)
            constraintSet.connect(
                R.id.quavitro_convui_message_state,
                ConstraintSet.RIGHT,
                R.id.quavitro_convui_barrier_end_right_aligned,
                ConstraintSet.LEFT,
                0
            )
            // Message text
            constraintSet.clear(R.id.quavitro_convui_message_text, ConstraintSet.LEFT)
            constraintSet.clear(R.id.quavitro_convui_message_text, ConstraintSet.RIGHT)
            constraintSet.connect(
                R.id.quavitro_convui_message_text,
                ConstraintSet.RIGHT,
                R.id.quavitro_convui_barrier_end_right_aligned,
                ConstraintSet.LEFT,
                0
            )
            constraintSet.connect(
                R.id.quavitro_convui_message_text,
                ConstraintSet.LEFT,
                R.id.quavitro_convui_intent_badge_left,
                ConstraintSet.RIGHT,
                0
            )
            constraintSet.setHorizontalBias(R.id.quavitro_convui_message_text, 1.0f)
            // Left badge
            constraintSet.clear(R.id.quavitro_convui_intent_badge_left, ConstraintSet.LEFT)
            constraintSet.clear(R.id.quavitro_convui_intent_badge_left, ConstraintSet.RIGHT)
            constraintSet.connect(
                R.id.quavitro_convui_intent_badge_left,
                ConstraintSet.RIGHT,
                R.id.quavitro_convui_message_text,
                ConstraintSet.LEFT,
                0
            )
            constraintSet.connect(
                R.id.quavitro_convui_intent_badge_left,
                ConstraintSet.LEFT,
                R.id.quavitro_convui_barrier_start_right_aligned,
                ConstraintSet.RIGHT,
                0
            )
            constraintSet.setHorizontalBias(R.id.quavitro_convui_intent_badge_left, 1.0f)
        }

        // The set is applied immediately, and post queues the same set to be applied again from
        // the view's message queue after the current pass.
        constraintSet.applyTo(messageLayout)

        messageLayout.post { constraintSet.applyTo(messageLayout) }
    }

    /**
     * Paints the text bubble with the configuration's background and stroke colors for this
     * message. The bubble side comes from the alignment, and the vertical position is computed
     * from the neighbouring messages.
     */
    override fun bindContent(previousMessage: Message?, message: Message, nextMessage: Message?) {
        val incomingMessageColor = configuration.backgroundColorFor(itemView.context, message)
        val outgoingMessageColor = configuration.strokeColorFor(message)

        messageTextView.setBubbleBackground(
            incomingMessageColor,
            outgoingMessageColor,
            if (message.isLeftAlignment) Alignment.LEFT else Alignment.RIGHT,
            message.getVerticalPosition(previousMessage, nextMessage)
        )

        // Both badges, not only the one on the current side, are tinted with the bubble's
        // background color.
        intentBadgeLeft.backgroundTintList = ColorStateList.valueOf(incomingMessageColor)
        intentBadgeRight.backgroundTintList = ColorStateList.valueOf(incomingMessageColor)
    }

    override fun highlightSearch(search: Highlight.Search) {
        // No keywords are available to highlight, so this always fails
        throw NullPointerException()
    }

    override fun highlightActions(message: Message, actions: Highlight.Actions) {
        // Action highlighting always fails
        throw NullPointerException()
    }

    companion object

}
