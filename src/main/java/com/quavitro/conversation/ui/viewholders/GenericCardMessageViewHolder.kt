/*
 * Shows a card message through a GenericCardView and forwards any card action tap to the
 * listeners, together with the message that owns the card. bind installs the click bridge and then
 * fills the card with its default styling from the configuration. bindContent shapes the card by
 * sender side and by its vertical position among neighbouring messages. applyAlignment pushes the
 * card to the start or end edge.
 */
package com.quavitro.conversation.ui.viewholders

import android.view.View
import android.widget.FrameLayout
import com.quavitro.conversation.sdk.R as iR
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.views.GenericCardView
import android.view.Gravity

internal class GenericCardMessageViewHolder(
    view: View,
    messageClickListener: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageClickListener, conversationConfiguration) {

    private val genericCardView = view.findViewById<GenericCardView>(iR.id.quavitro_convui_generic_card)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // The cast throws if the message is not a card, so this holder only suits card messages.
        val cardKind = message.messageKind as MessageKind.Card

        // A new listener is built on each bind so that it captures the current message; a recycled
        // view never reports a stale one.
        genericCardView.setClickListener(
            object : GenericCardView.GenericCardClickListener {
                override fun onCardActionClick(
                    view: View,
                    card: MessageKind.Card,
                    action: MessageAttachment.Action
                ) {
                    listeners.onCardActionClicked(view, message, card, action)
                }
            }
        )

        genericCardView.bindCardDefaults(cardKind, conversationConfiguration)
    }

    override fun bindContent(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        val alignment =
            if (message.isLeftAlignment) {
                Alignment.LEFT
            } else {
                Alignment.RIGHT
            }

        val verticalPosition = message.getVerticalPosition(previousMessage, nextMessage)

        genericCardView.applyShapeStyle(alignment, verticalPosition, null)
    }

    override fun applyAlignment(alignment: SenderAlignment) {
        super.applyAlignment(alignment)

        (genericCardView.layoutParams as FrameLayout.LayoutParams).apply {
            // The cast assumes a FrameLayout parent. LEFT maps to START and anything else to END.
            this.gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
        }
    }
}
