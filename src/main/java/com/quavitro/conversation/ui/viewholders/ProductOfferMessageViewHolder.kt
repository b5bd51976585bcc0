/*
 * Renders a product offer message by passing its offer data and the shared configuration to a
 * ProductOfferView. That view's action clicks are sent back to the message listeners with the
 * current message attached. bind sets up that click bridge and the content. bindContent shapes the
 * offer by sender side and by its vertical position in a run of messages, and applyAlignment pins
 * the view to the start or end of its parent.
 */
package com.quavitro.conversation.ui.viewholders

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.views.ProductOfferView

internal class ProductOfferMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageListeners, conversationConfiguration) {

    private val productOfferView = view.findViewById<ProductOfferView>(R.id.quavitro_convui_product_offer)

    /**
     * The cast means this holder must only receive messages whose kind is ProductOffer; any other
     * kind throws. The listener is replaced on every bind, so a recycled holder reports clicks
     * with the message it now shows rather than an earlier one.
     */
    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)
        (message.messageKind as MessageKind.ProductOffer).let { offer ->
            productOfferView.setClickListener(object :
                ProductOfferView.ProductOfferClickListener {
                override fun onActionClick(
                    view: View,
                    productOffer: MessageKind.ProductOffer,
                    action: MessageAttachment.Action
                ) {
                    messageListeners.onProductOfferActionClicked(view, message, productOffer, action)
                }
            })
            productOfferView.bindOffer(offer, conversationConfiguration)
        }
    }

    override fun bindContent(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        val alignment = if (message.isLeftAlignment) Alignment.LEFT else Alignment.RIGHT
        val position = message.getVerticalPosition(previousMessage, nextMessage)
        productOfferView.applyAlignment(alignment, position, null)
    }

    override fun applyAlignment(alignment: SenderAlignment) {
        super.applyAlignment(alignment)
        productOfferView.apply {
            // The view's parent must give it FrameLayout params or this cast fails. LEFT maps to
            // START and every other alignment to END.
            val layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity =
                if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
        }
    }
}
