/*
 * Feeds a RecyclerView from a mutable list of Message objects and picks a layout and view holder
 * for each one. getItemViewType maps each message kind to the ordinal of a MessageItemType.
 * onCreateViewHolder turns that ordinal back into the enum, then inflates the matching layout and
 * holder. onBindViewHolder fills the holder, passing the neighbouring messages and any highlight
 * that is set. setMessages replaces the contents of the shared messages list in place and
 * dispatches a DiffUtil result, so that only the changed rows are notified.
 */
package com.quavitro.conversation.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.extensions.hasHttpsLink
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Highlight
import com.quavitro.conversation.ui.models.LoadPastConversationMessage
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.viewholders.ApplePayPaymentMessageViewHolder
import com.quavitro.conversation.ui.viewholders.BundleMessageViewHolder
import com.quavitro.conversation.ui.viewholders.FileMessageViewHolder
import com.quavitro.conversation.ui.viewholders.GenericCardMessageViewHolder
import com.quavitro.conversation.ui.viewholders.ImageMessageViewHolder
import com.quavitro.conversation.ui.viewholders.LinkSentMessageViewHolder
import com.quavitro.conversation.ui.viewholders.LoadPastConversationMessageViewHolder
import com.quavitro.conversation.ui.viewholders.MessageListeners
import com.quavitro.conversation.ui.viewholders.MessageViewHolder
import com.quavitro.conversation.ui.viewholders.PreviewLinkMessageViewHolder
import com.quavitro.conversation.ui.viewholders.ProductOfferMessageViewHolder
import com.quavitro.conversation.ui.viewholders.QuickReplyMessageViewHolder
import com.quavitro.conversation.ui.viewholders.SnoozeMessageViewHolder
import com.quavitro.conversation.ui.viewholders.SystemMessageViewHolder
import com.quavitro.conversation.ui.viewholders.TextMessageViewHolder
import com.quavitro.conversation.ui.viewholders.TransferMessageViewHolder
import com.quavitro.conversation.ui.viewholders.TranslatedMessageViewHolder
import com.quavitro.conversation.ui.viewholders.TypingIndicatorMessageViewHolder
import com.quavitro.conversation.ui.viewholders.VideoEscalationMessageViewHolder
import com.quavitro.conversation.ui.viewholders.WaitingTimeMessageViewHolder

/**
 * The class is open and getItem is protected open, so a subclass can change how positions are
 * resolved. parentWidth is only passed on to the bundle view holder.
 */
internal open class MessageRecyclerViewAdapter(
        protected var messages: MutableList<Message>,
        private val parentWidth: Int,
        private val listener: MessageListeners,
        private val conversationConfiguration: ConversationConfiguration
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read each time a MessageViewHolder row is bound, so a new value only shows on rows bound
     * after the change. Setting it does not trigger a rebind by itself, and null means no
     * highlighting.
     */
    var highlight: Highlight? = null

    /**
     * Returns null instead of throwing for positions out of range. This lets onBindViewHolder ask
     * for position - 1 and position + 1 at the list edges, so position 0 gets a null previous
     * message.
     */
    protected open fun getItem(position: Int): Message? {
        return if (position in 0 until messages.size) messages[position] else null
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Indexes messages directly rather than through getItem, so the position must be valid. The
     * value returned is the enum ordinal, which onCreateViewHolder decodes again.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        return when (message.messageKind) {
            is MessageKind.LinkSent -> MessageItemType.LINK_SENT
            is MessageKind.Image -> MessageItemType.IMAGE
            is MessageKind.File -> MessageItemType.FILE
            is MessageKind.QuickReply -> MessageItemType.QUICK_REPLY
            is MessageKind.Translated -> MessageItemType.TRANSLATED
            is MessageKind.Card -> MessageItemType.GENERIC_CARD
            is MessageKind.CardBundle -> MessageItemType.GENERIC_CARD_BUNDLE
            is MessageKind.ProductOffer -> MessageItemType.PRODUCT_OFFER
            is MessageKind.ProductOfferBundle -> MessageItemType.PRODUCT_OFFER_BUNDLE
            is MessageKind.Snooze -> MessageItemType.SNOOZE
            is MessageKind.Transfer -> MessageItemType.TRANSFER
            is MessageKind.TypingIndicator -> MessageItemType.TYPING_INDICATOR
            is MessageKind.System -> MessageItemType.SYSTEM
            is MessageKind.LoadPastConversation -> MessageItemType.LOAD_PAST_CONVERSATION
            is MessageKind.VideoEscalation -> MessageItemType.VIDEO_ESCALATION
            is MessageKind.ApplePayPayment -> MessageItemType.APPLE_PAY_PAYMENT
            is MessageKind.WaitingTime -> MessageItemType.WAITING_TIME
            is MessageKind.Text -> {
                // A Text message whose content passes hasHttpsLink gets the preview-link layout;
                // any other Text message gets the plain text layout.
                if ((message.messageKind as MessageKind.Text).content.hasHttpsLink()) {
                    MessageItemType.PREVIEW_LINK_TEXT
                } else {
                    MessageItemType.TEXT
                }
            }
        }.ordinal
    }

    /**
     * Each cast assumes the holder was created for this position's view type, which holds while
     * getItemViewType and onCreateViewHolder stay in step. The four kinds listed have their own
     * bind signatures, and every other kind is bound as a MessageViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { message ->
            when (message.messageKind) {
                is MessageKind.TypingIndicator -> {
                    (holder as TypingIndicatorMessageViewHolder).bind(message)
                }
                is MessageKind.System -> {
                    (holder as SystemMessageViewHolder).bind(getItem(position - 1), message)
                }
                is MessageKind.LoadPastConversation -> {
                    (holder as LoadPastConversationMessageViewHolder).bind(message)
                }
                is MessageKind.WaitingTime -> {
                    (holder as WaitingTimeMessageViewHolder).bind(message)
                }
                else -> {
                    (holder as MessageViewHolder).apply {
                        // The previous and next messages are passed as neighbours and are null at
                        // the ends. In a list of 5 items, position 4 asks for getItem(5), which
                        // returns null.
                        bind(getItem(position - 1), message, getItem(position + 1))

                        // The highlight is applied after bind, so it works on the freshly bound
                        // content. The adapter property is copied into a local so the when can
                        // smart-cast it.
                        when (val currentHighlight = this@MessageRecyclerViewAdapter.highlight) {
                            is Highlight.Search -> highlightSearch(currentHighlight)
                            is Highlight.Actions -> highlightActions(message, currentHighlight)
                            // Without a highlight, the row keeps the state that bind gave it.
                            null -> Unit
                        }
                    }
                }
            }
        }
    }

    /**
     * Every branch inflates with attachToRoot set to false, because RecyclerView attaches the item
     * view itself. Most holders receive the listener and the configuration.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // viewType must be an ordinal from getItemViewType; any other value would throw
        // ArrayIndexOutOfBoundsException here.
        val messageType = MessageItemType.values()[viewType]

        return when (messageType) {
            MessageItemType.IMAGE -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_image, parent, false)
                ImageMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.FILE -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_file, parent, false)
                FileMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.QUICK_REPLY -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_quick_reply, parent, false)
                QuickReplyMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.TRANSLATED -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_translated, parent, false)
                TranslatedMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.GENERIC_CARD -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_card, parent, false)
                GenericCardMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.PRODUCT_OFFER -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_product_offer, parent, false)
                ProductOfferMessageViewHolder(view, listener, conversationConfiguration)
            }
            // Card bundles and product offer bundles share one layout and one holder, and it is
            // the only holder here that receives parentWidth.
            MessageItemType.GENERIC_CARD_BUNDLE,
            MessageItemType.PRODUCT_OFFER_BUNDLE -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_bundle, parent, false)
                BundleMessageViewHolder(view, parentWidth, listener, conversationConfiguration)
            }
            MessageItemType.SNOOZE -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_snooze, parent, false)
                SnoozeMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.TRANSFER -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_transfer, parent, false)
                TransferMessageViewHolder(view, listener, conversationConfiguration)
            }
            // The typing indicator and waiting time holders get no listener.
            MessageItemType.TYPING_INDICATOR -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_typing_indicator, parent, false)
                TypingIndicatorMessageViewHolder(view, conversationConfiguration)
            }
            MessageItemType.SYSTEM -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_system, parent, false)
                SystemMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.LOAD_PAST_CONVERSATION -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_load_past_conversation_view, parent, false)
                LoadPastConversationMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.LINK_SENT -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_link_sent, parent, false)
                LinkSentMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.VIDEO_ESCALATION -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_video_escalation, parent, false)
                VideoEscalationMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.PREVIEW_LINK_TEXT -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_preview_link, parent, false)
                PreviewLinkMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.TEXT -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.quavitro_convui_message_text, parent, false)
                TextMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.APPLE_PAY_PAYMENT -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_convui_message_apple_pay_payment_request, parent, false)
                ApplePayPaymentMessageViewHolder(view, listener, conversationConfiguration)
            }
            MessageItemType.WAITING_TIME -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.quavitro_convui_message_waiting_time, parent, false)
                WaitingTimeMessageViewHolder(view, conversationConfiguration)
            }
        }
    }

    /**
     * Only typing indicator holders are cleared when they leave the screen. Other holders keep
     * their previous content until they are bound again.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is TypingIndicatorMessageViewHolder) {
            holder.clear()
        }
    }

    /**
     * Sets the messages for the recycler view adapter.
     * @param newMessages a list of messages
     * @param displayLoadPastConversationView when set to true, it will display a button for
     * asking past messages.
     */
    fun setMessages(newMessages: List<Message>, displayLoadPastConversationView: Boolean = false) {
        // Works on a copy, so adding the load-past row never changes the caller's list.
        val mNewMessages = newMessages.toMutableList()
        if (displayLoadPastConversationView) {
            // Inserted at index 0, so the load-past row is always the first row. That row then
            // becomes the previous neighbour of the first real message.
            mNewMessages.add(0, LoadPastConversationMessage())
        }
        // calculateDiff runs synchronously and reads the same list object that is cleared on the
        // next line. The diff must therefore be computed before the clear, or it would compare
        // against an empty list.
        val diffResult = DiffUtil.calculateDiff(MessageDiffCallback(messages, mNewMessages))

        // The list is refilled in place instead of reassigned, so the protected field keeps the
        // same instance. The data is updated before dispatchUpdatesTo, so the notifications
        // describe the new contents.
        messages.clear()
        messages.addAll(mNewMessages)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Each constant's ordinal is the RecyclerView view type. Adding a constant requires a branch
     * in onCreateViewHolder, because that when is exhaustive, and it also needs a mapping in
     * getItemViewType.
     */
    enum class MessageItemType {
        TEXT,
        PREVIEW_LINK_TEXT,
        LINK_SENT,
        IMAGE,
        FILE,
        QUICK_REPLY,
        TRANSLATED,
        GENERIC_CARD,
        GENERIC_CARD_BUNDLE,
        PRODUCT_OFFER,
        PRODUCT_OFFER_BUNDLE,
        SNOOZE,
        TRANSFER,
        TYPING_INDICATOR,
        SYSTEM,
        LOAD_PAST_CONVERSATION,
        VIDEO_ESCALATION,
        APPLE_PAY_PAYMENT,
        WAITING_TIME
    }
}
