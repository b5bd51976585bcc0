/*
 * Renders a quick reply message as a markdown text bubble with a row of choice buttons beneath it.
 * bind fills the text and rebuilds every choice view for the current message. bindContent draws
 * the bubble from per-message colors and the message's vertical position among its neighbours, and
 * applyAlignment moves both the text and the choices to the sender's side. Text clicks, long
 * clicks, link taps and choice taps are forwarded to the shared message listeners.
 */
package com.quavitro.conversation.ui.viewholders

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.updateLayoutParams
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.extensions.applyClickableLinks
import com.quavitro.conversation.ui.extensions.extractEmailAddresses
import com.quavitro.conversation.ui.extensions.extractHttpsLinks
import com.quavitro.conversation.ui.extensions.extractNonHttpsLinks
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.blendColors
import com.quavitro.conversation.ui.utils.createMarkwon
import com.quavitro.conversation.ui.utils.hasBlockSpans
import com.quavitro.conversation.ui.utils.setBubbleBackground

internal class QuickReplyMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageListeners, conversationConfiguration) {

    private val messageTextView = view.findViewById<TextView>(R.id.quavitro_convui_message_text)
    /**
     * Read once from the inflated layout so bindMessageText can restore the original width after a
     * message with block spans forced MATCH_PARENT. Without it, a recycled holder would stay full
     * width.
     */
    private val defaultMessageTextWidth = messageTextView.layoutParams.width
    private var choicesLayout = view.findViewById<LinearLayout>(R.id.quavitro_convui_message_quick_reply_choices_parent)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)
        val quickReply = message.messageKind as MessageKind.QuickReply
        bindMessageText(message, quickReply)
        val alignment = message.sender.alignment

        // Clearing first stops a recycled holder from stacking choices left over from earlier
        // messages. An empty choice list leaves the row empty.
        choicesLayout.removeAllViews()
        quickReply.choices.forEach { choice ->
            val choiceTextView = createChoiceView(message, choice, alignment, quickReply)
            choicesLayout.addView(choiceTextView)
        }
    }

    override fun bindContent(previousMessage: Message?, message: Message, nextMessage: Message?) {
        val context = itemView.context
        val backgroundColor = conversationConfiguration.backgroundColorFor(context, message)
        val strokeColor = conversationConfiguration.strokeColorFor(message)
        val alignment = if (message.isLeftAlignment) Alignment.LEFT else Alignment.RIGHT
        // Alignment together with the previous and next messages selects the bubble shape, so the
        // neighbours decide how this bubble's corners are drawn.
        val position = message.getVerticalPosition(previousMessage, nextMessage)
        messageTextView.setBubbleBackground(
            color = backgroundColor,
            strokeColor = strokeColor,
            alignment = alignment,
            verticalPosition = position
        )
    }

    private fun bindMessageText(message: Message, quickReply: MessageKind.QuickReply) {
        val messageText = (message.messageKind as MessageKind.QuickReply).message
        messageTextView.context.createMarkwon { url ->
            messageListeners.onMessageLinkClicked(message, Uri.parse(url))
        }.setMarkdown(messageTextView, quickReply.message)

        // When block content is detected the text stretches to the parent's width. Otherwise the
        // saved width is put back so a reused view does not stay stretched.
        if (messageTextView.hasBlockSpans()) {
            messageTextView.updateLayoutParams { width = ViewGroup.LayoutParams.MATCH_PARENT }
        } else {
            messageTextView.updateLayoutParams { width = defaultMessageTextWidth }
        }

        // Set colors
        val messageTextColor = conversationConfiguration.textColorFor(message)
        messageTextView.setTextColor(messageTextColor)
        messageTextView.setLinkTextColor(messageTextColor)

        // Set typeface
        conversationConfiguration.typeface?.let { typeface ->
            messageTextView.typeface = typeface
        }

        // Set click listeners
        messageTextView.setOnLongClickListener {
            // Returning true consumes the long press, so the plain click listener below does not
            // also fire for the same gesture.
            messageListeners.onMessageLongClicked(messageTextView, message)
            true
        }
        messageTextView.setOnClickListener {
            messageListeners.onMessageClicked(messageTextView, message)
        }

        // Create clickable text for links
        val allLinks = messageText.extractHttpsLinks() +
                messageText.extractEmailAddresses() +
                messageText.extractNonHttpsLinks()
        messageTextView.applyClickableLinks(allLinks) { url ->
            messageListeners.onMessageLinkClicked(message, Uri.parse(url))
        }
    }

    private fun createChoiceView(
        message: Message,
        choice: String,
        alignment: SenderAlignment,
        quickReply: MessageKind.QuickReply
    ): TextView {
        // Inflating with no parent yields a view without layout params, which is why fresh
        // LinearLayout params are built and assigned below.
        val choiceTextView = View.inflate(
            itemView.context,
            R.layout.quavitro_convui_message_quick_reply_text_view,
            null
        ) as TextView

        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.bottomMargin =
            itemView.context.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_small)
        layoutParams.gravity =
            if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END

        choiceTextView.run {
            text = choice
            this.layoutParams = layoutParams

            val color = conversationConfiguration.accentColor
            // Example: 0.1 × 255 = 25.5, truncated to 25, so this is the accent color at alpha 25
            // of 255. Despite its name, it is only used as the tint blended into the fill; the
            // stroke itself uses the full accent color.
            val strokeColor = ColorUtils.setAlphaComponent(color, 0.1.times(255).toInt())
            val defaultBackgroundColor = ContextCompat.getColor(
                itemView.context,
                R.color.quavitro_convui_windowBackgroundPrimary
            )

            // Apply colors for text, stroke, and background
            setTextColor(color)
            setLinkTextColor(color)
            (background as GradientDrawable).apply {
                setStroke(
                    itemView.resources.getDimensionPixelSize(R.dimen.quavitro_convui_common_stroke_width),
                    color
                )
                setColor(defaultBackgroundColor.blendColors(strokeColor))
            }

            conversationConfiguration.typeface?.let { typeface ->
                this.typeface = typeface
            }

            // Set click behavior
            if (quickReply.clickable) {
                isClickable = true
                isEnabled = true
                setOnClickListener {
                    messageListeners.onMessageQuickReplyChoiceClicked(message, choice)
                }
            } else {
                isClickable = false
                isEnabled = false
            }
        }

        return choiceTextView
    }

    override fun applyAlignment(alignment: SenderAlignment) {
        super.applyAlignment(alignment)

        // Both the message text and the choices row need LinearLayout parents for these casts.
        // LEFT maps to START and anything else to END, so a RIGHT sender's text and choices sit at
        // the end edge.
        val gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END

        (messageTextView.layoutParams as LinearLayout.LayoutParams).gravity = gravity

        (choicesLayout.layoutParams as LinearLayout.LayoutParams).gravity = gravity
    }
}
