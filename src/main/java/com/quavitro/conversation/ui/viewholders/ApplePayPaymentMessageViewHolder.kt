/*
 * Renders a payment message in the conversation list, choosing its title, item list and bubble
 * outline from which of three payment states the message carries. bind lets the base holder run
 * first, then fills the title and, only for a request, attaches a nested adapter that turns each
 * description and price pair into one bulleted line. bindContent draws the bubble around the
 * payment container with a stroke color picked per state. applyAlignment flips the content layout
 * direction, so left-aligned senders get their children in reverse horizontal order. The message
 * kind is cast with `as`, so this holder must only be bound to payment messages.
 */
package com.quavitro.conversation.ui.viewholders

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.Position
import com.quavitro.conversation.ui.utils.setBubbleBackground

internal class ApplePayPaymentMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageListeners, conversationConfiguration) {

    private val titleView: TextView = view.findViewById(R.id.quavitro_convui_payment_title)
    private val itemsRecyclerView: RecyclerView = view.findViewById(R.id.quavitro_convui_payment_items)
    private val paymentContainer: LinearLayout = view.findViewById(R.id.quavitro_convui_payment_container)
    private val contentLayout: LinearLayout = view.findViewById(R.id.quavitro_convui_message_content_layout)

    /**
     * Both colors are resolved once per holder and handed to every item adapter it creates, so all
     * request lines share them.
     */
    private val primaryTextColor = ContextCompat.getColor(itemView.context, R.color.quavitro_convui_textColorPrimary)
    private val secondaryTextColor = ContextCompat.getColor(itemView.context, R.color.quavitro_convui_textColorSecondary)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // A plain cast: binding any other message kind throws ClassCastException.
        val messageKind = message.messageKind as MessageKind.ApplePayPayment
        val typeface = configuration.typeface
        val isRequest = messageKind is MessageKind.ApplePayPayment.Request

        // Failed and succeeded states hide the list, so a recycled holder does not keep showing a
        // previous request's items.
        itemsRecyclerView.isVisible = isRequest

        when (messageKind) {
            is MessageKind.ApplePayPayment.Failed -> {
                titleView.text = messageKind.text
            }
            is MessageKind.ApplePayPayment.Request -> {
                // Only the request title is bolded over its full length; the other two states set
                // plain text.
                val title = SpannableString(messageKind.title)
                title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                titleView.text = title

                // A null configured typeface leaves the title's current typeface in place.
                typeface?.let { titleView.typeface = it }

                // A fresh adapter is built on each bind from the request's pairs, reusing the
                // holder's colors and typeface.
                itemsRecyclerView.adapter = PaymentItemsAdapter(itemView.context, messageKind.items, primaryTextColor, secondaryTextColor, typeface)
            }
            is MessageKind.ApplePayPayment.Succeeded -> {
                titleView.text = messageKind.text
            }
        }
    }

    override fun bindContent(previousMessage: Message?, message: Message, nextMessage: Message?) {
        val alignment = if (message.isLeftAlignment) Alignment.LEFT else Alignment.RIGHT
        val color = ContextCompat.getColor(itemView.context, R.color.quavitro_convui_windowBackgroundPrimary)
        // The when is used as a value with no else branch, so it must cover every subtype: neutral
        // for a request, azure for succeeded, firebrick for failed.
        val strokeColor = ContextCompat.getColor(itemView.context, when (message.messageKind as MessageKind.ApplePayPayment) {
            is MessageKind.ApplePayPayment.Request -> R.color.quavitro_neutral
            is MessageKind.ApplePayPayment.Succeeded -> R.color.quavitro_azure
            is MessageKind.ApplePayPayment.Failed -> R.color.quavitro_firebrick
        })
        // The vertical position is fixed at ALONE, so the payment bubble is drawn standalone
        // whatever its neighbours are.
        paymentContainer.setBubbleBackground(color, strokeColor, alignment, Position.ALONE)
    }

    override fun applyAlignment(alignment: SenderAlignment) {
        super.applyAlignment(alignment)
        contentLayout.layoutDirection = if (alignment == SenderAlignment.LEFT) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }
    }

    /**
     * Each item is a (description, price) pair; the adapter has a single view type, one text line
     * per pair.
     */
    private class PaymentItemsAdapter(
        context: Context,
        private val items: List<Pair<String, String>>,
        @ColorInt private val primaryColor: Int,
        @ColorInt private val secondaryColor: Int,
        private val typeface: Typeface?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val inflater = LayoutInflater.from(context)

        /**
         * The dimension is truncated to whole pixels and serves as the bullet gap and, halved, as
         * the bullet radius.
         */
        private val itemMargin = context.resources.getDimension(R.dimen.quavitro_common_margin_small).toInt()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ViewHolder).bindItem(items[position].first, items[position].second)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(inflater.inflate(R.layout.quavitro_convui_message_apple_pay_payment_request_item, parent, false))
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val itemTextView: TextView = itemView.findViewById(R.id.quavitro_convui_payment_item)

            fun bindItem(description: String, price: String) {
                // Example: "Coffee" and "3.00" give "Coffee - 3.00"; description.length + 2 is 8,
                // so the bold, primary-colored span covers " 3.00", the space after the dash and
                // the price.
                val script = "$description - $price"
                val spanned = SpannableString(script)
                spanned.setSpan(StyleSpan(Typeface.BOLD), description.length + 2, spanned.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanned.setSpan(ForegroundColorSpan(primaryColor), description.length + 2, spanned.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The BulletSpan constructor that takes a radius exists only from API 28; older
                // devices fall back to the default bullet radius.
                if (Build.VERSION.SDK_INT >= 28) {
                    spanned.setSpan(BulletSpan(itemMargin, secondaryColor, itemMargin / 2), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    spanned.setSpan(BulletSpan(itemMargin, secondaryColor), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                itemTextView.text = spanned
                // The typeface is assigned even when null, which returns the line to the default
                // typeface.
                itemTextView.typeface = typeface
            }
        }
    }
}
