/*
 * Shows a video escalation request with optional join and cancel buttons. bind sets the text and
 * shows both buttons only when withOptions is true. Its click handlers report the message and
 * correlationId, with true for join and false for cancel. bindContent draws the bubble with a
 * surface fill and an accent stroke, and, when the options are shown, gives each button a
 * pressed-state background.
 */
package com.quavitro.conversation.ui.viewholders

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.Position
import com.quavitro.conversation.ui.utils.applyStateBackground
import com.quavitro.conversation.ui.utils.setBubbleBackground

internal class VideoEscalationMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageListeners, conversationConfiguration) {

    private val contentContainer: LinearLayout = view.findViewById(R.id.quavitro_convui_message_content_layout_container)
    private val messageTextView: TextView = view.findViewById(R.id.quavitro_convui_message_text)
    private val joinTextView: TextView = view.findViewById(R.id.quavitro_convui_video_escalation_join)
    private val cancelTextView: TextView = view.findViewById(R.id.quavitro_convui_video_escalation_cancel)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        (message.messageKind as MessageKind.VideoEscalation).let { escalation ->
            val withOptions = escalation.withOptions
            // The two buttons are always shown or hidden together.
            joinTextView.visibility = if (withOptions) View.VISIBLE else View.GONE
            cancelTextView.visibility = if (withOptions) View.VISIBLE else View.GONE
            messageTextView.text = escalation.text

            // Listeners are set even when the buttons are GONE; a GONE view receives no clicks.
            joinTextView.setOnClickListener {
                listeners.onVideoEscalationClicked(message, escalation.correlationId, true)
            }

            cancelTextView.setOnClickListener {
                listeners.onVideoEscalationClicked(message, escalation.correlationId, false)
            }
        }

        // Uses the absolute LEFT and RIGHT gravities, so the side does not flip in right-to-left
        // layouts.
        contentContainer.gravity = if (message.isLeftAlignment) Gravity.LEFT else Gravity.RIGHT

        configuration.typeface?.let {
            listOf(messageTextView, joinTextView, cancelTextView).forEach { view ->
                view.typeface = it
            }
        }
        // Only the message text uses the per-message color; both buttons use the accent color.
        messageTextView.setTextColor(configuration.textColorFor(message))
        listOf(joinTextView, cancelTextView).forEach { textView ->
            textView.setTextColor(configuration.accentColor)
        }
    }

    override fun bindContent(previousMessage: Message?, message: Message, nextMessage: Message?) {
        val model = message.messageKind as MessageKind.VideoEscalation

        val alignment = if (message.isLeftAlignment) Alignment.LEFT else Alignment.RIGHT
        val accentColor = configuration.accentColor
        // An alpha of 25 out of 255 is about 10% opacity. For example, 0xFF2196F3 becomes
        // 0x192196F3; this is used as the pressed fill.
        val accentColor25 = ColorUtils.setAlphaComponent(accentColor, 25)
        // The bubble and button fill comes from a fixed color resource rather than the
        // configuration.
        val surfaceColor = ContextCompat.getColor(itemView.context, R.color.quavitro_convui_windowBackgroundPrimary)
        messageTextView.setBubbleBackground(
            surfaceColor,
            accentColor,
            alignment,
            message.getVerticalPosition(previousMessage, nextMessage)
        )

        // Without options the buttons are GONE, so they need no background.
        if (model.withOptions) {
            val touchableViews = listOf(joinTextView, cancelTextView)
            touchableViews.forEach {
                // ALONE gives each button its own full shape, independent of the message's
                // neighbors.
                it.applyStateBackground(
                    normalColor = surfaceColor,
                    pressedColor = accentColor25,
                    strokeColor = accentColor,
                    alignment = alignment,
                    verticalPosition = Position.ALONE
                )
            }
        }
    }
}
