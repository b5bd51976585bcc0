/*
 * Displays a sent link as a preview card. bind loads the preview, sets the loader color and the
 * click handler, and shows the view, but only when the link is non-empty. bindContent draws a
 * pressable background with a divider-colored stroke. Its corner style is reduced to START or
 * MIDDLE from the message's vertical position. applyAlignment sets the card's gravity inside a
 * LinearLayout parent.
 */
package com.quavitro.conversation.ui.viewholders

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.quavitro.conversation.sdk.R as iR
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.Position
import com.quavitro.conversation.ui.utils.applyStateBackground
import com.quavitro.conversation.ui.views.previewlink.PreviewLinkView

internal class LinkSentMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageListeners, conversationConfiguration) {

    private val previewLinkView = view
        .findViewById<PreviewLinkView>(iR.id.quavitro_convui_message_link_preview)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)
        // The cast throws for any kind other than LinkSent.
        val type = message.messageKind as MessageKind.LinkSent

        // With an empty link none of these steps run, so the view keeps its existing visibility,
        // listener and content.
        if (type.link.isNotEmpty()) {
            previewLinkView.setLoaderColor(conversationConfiguration.accentColor)

            previewLinkView.setOnClickListener {
                listeners.onMessagePreviewLinkClicked(previewLinkView, message, type.link)
            }

            // The link text is passed along with the URL and configuration so the preview view can
            // show both.
            previewLinkView.loadPreview(type.link, type.text, conversationConfiguration)

            previewLinkView.visibility = View.VISIBLE
        }
    }

    override fun bindContent(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        // The stroke uses the divider color rather than the accent color used by the other message
        // holders.
        val defaultAccentColor =
            ContextCompat.getColor(itemView.context, iR.color.quavitro_convui_dividerColor)

        val accentColor = defaultAccentColor

        // The first two vertical positions draw as START, the last two as MIDDLE
        val position = when (
            message.getVerticalPosition(previousMessage, nextMessage).ordinal
        ) {
            // For example, ordinal 1 maps to START and ordinal 3 maps to MIDDLE, while an ordinal
            // of 4 or more throws.
            0, 1 -> Position.START
            2, 3 -> Position.MIDDLE
            else -> throw NoWhenBranchMatchedException()
        }

        val alignment =
            if (message.isLeftAlignment) {
                Alignment.LEFT
            } else {
                Alignment.RIGHT
            }

        // The normal fill is the primary window background, and pressing switches it to the
        // secondary one.
        previewLinkView.applyStateBackground(
            normalColor = ContextCompat.getColor(
                itemView.context,
                iR.color.quavitro_convui_windowBackgroundPrimary
            ),
            pressedColor = ContextCompat.getColor(
                itemView.context,
                iR.color.quavitro_convui_windowBackgroundSecondary
            ),
            strokeColor = accentColor,
            alignment = alignment,
            verticalPosition = position
        )
    }

    override fun applyAlignment(alignment: SenderAlignment) {
        super.applyAlignment(alignment)

        val gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END

        (previewLinkView.layoutParams as LinearLayout.LayoutParams).apply {
            // Unlike the other holders, this cast requires a LinearLayout parent; using a
            // FrameLayout here would throw ClassCastException.
            this.gravity = gravity
        }
    }
}
