/*
 * Shows a horizontally paged bundle of cards or product offers, optionally topped by a title
 * bubble. bind sizes the pager's side paddings from the row width so one card-width page sits
 * beside the avatar column or against the right edge. It then picks an adapter by bundle kind and
 * fills the title. bindContent gives the title a bubble when there is a non-blank title, and
 * otherwise clears its background and constraints. applyAlignment rewires sender name, state and
 * title constraints to one side. Both bind and bindContent remap the message's vertical position
 * when a title exists, so the title and cards read as one grouped bubble.
 */
package com.quavitro.conversation.ui.viewholders

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.adapters.GenericCardBundleMessageAdapter
import com.quavitro.conversation.ui.adapters.ProductOfferBundleMessageAdapter
import com.quavitro.conversation.ui.extensions.dimenToPixels
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.Position
import com.quavitro.conversation.ui.utils.setBubbleBackground

internal class BundleMessageViewHolder(view: View,
                              private val maxWidth: Int,
                              messageClickListener: MessageListeners,
                              conversationConfiguration: ConversationConfiguration)
    : MessageViewHolder(view, messageClickListener, conversationConfiguration) {

    private val titleView: AppCompatTextView = view.findViewById(R.id.quavitro_convui_bundle_title)
    private val viewPager: ViewPager = view.findViewById(R.id.quavitro_convui_bundle_view_pager)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        val kind = message.messageKind
        val isLeftAlignment = message.isLeftAlignment
        val alignment = if (isLeftAlignment) Alignment.LEFT else Alignment.RIGHT
        // With a title, the cards sit below it, so they can never open a group: ALONE becomes END
        // and START becomes MIDDLE.
        val position = if (message.hasCardTitle()) when (message.getVerticalPosition(previousMessage, nextMessage)) {
            Position.ALONE -> Position.END
            Position.START -> Position.MIDDLE
            Position.MIDDLE -> Position.MIDDLE
            Position.END -> Position.END
        } else message.getVerticalPosition(previousMessage, nextMessage)

        val context = viewPager.context
        val cardWidth = dimenToPixels(R.dimen.quavitro_convui_message_card_width, context)

        val avatarSize = dimenToPixels(R.dimen.quavitro_convui_message_avatar_size, context)
        val startMargin = dimenToPixels(R.dimen.quavitro_common_margin_large, context)
        val endMargin = dimenToPixels(R.dimen.quavitro_common_margin_large, context)
        // startWidth is the space reserved for the avatar column: the avatar plus a large margin
        // on each side.
        val startWidth = avatarSize + startMargin + endMargin
        // Example with maxWidth 1000, card 600, avatar 80, large margin 30, medium 16: startWidth
        // is 140. Left alignment gives paddings 140 and 1000-600-140-16 = 244. Right alignment
        // gives 1000-600-30 = 370 and 16.
        val startPadding = if (isLeftAlignment) {
            startWidth
        } else {
            maxWidth - cardWidth - dimenToPixels(R.dimen.quavitro_common_margin_large, context)
        }
        val endPadding = if (isLeftAlignment) {
            maxWidth - cardWidth - startWidth - dimenToPixels(R.dimen.quavitro_common_margin_medium, context)
        } else {
            dimenToPixels(R.dimen.quavitro_common_margin_medium, context)
        }

        viewPager.setPadding(startPadding, 0, endPadding, 0)

        // CardBundle hands its cards to the generic card adapter, and ProductOfferBundle hands its
        // offers to the product offer adapter.
        if (kind is MessageKind.CardBundle) {
            viewPager.adapter = GenericCardBundleMessageAdapter(message, kind.cards, listeners, alignment, position, configuration)
        } else if (kind is MessageKind.ProductOfferBundle) {
            viewPager.adapter = ProductOfferBundleMessageAdapter(message, kind.productOffers, listeners, alignment, position, configuration)
        }

        // The limit equals the page count, so every page stays built while swiping; it is 0 when
        // no adapter is set.
        viewPager.offscreenPageLimit = viewPager.adapter?.count ?: 0

        val title = if (kind is MessageKind.CardBundle) kind.title else null
        // The text is cleared first so a recycled holder does not keep a previous title; only
        // CardBundle supplies one.
        titleView.text = null
        title?.let {
            titleView.text = it
        }

        titleView.setTextColor(configuration.textColorFor(message))
        configuration.typeface?.let { titleView.typeface = it }
    }

    override fun bindContent(previousMessage: Message?, message: Message, nextMessage: Message?) {
        // The bubble mapping here complements the one in bind: the title can only open or continue
        // a group (ALONE and START become START, END becomes MIDDLE), and the cards close it.
        if (message.hasCardTitle()) {
            val backgroundColor = configuration.backgroundColorFor(itemView.context, message)
            val strokeColor = configuration.strokeColorFor(message)

            val alignment = if (message.isLeftAlignment) Alignment.LEFT else Alignment.RIGHT
            val position = if (message.hasCardTitle()) when (message.getVerticalPosition(previousMessage, nextMessage)) {
                Position.ALONE -> Position.START
                Position.START -> Position.START
                Position.MIDDLE -> Position.MIDDLE
                Position.END -> Position.MIDDLE
            } else message.getVerticalPosition(previousMessage, nextMessage)

            titleView.setBubbleBackground(
                color = backgroundColor,
                strokeColor = strokeColor,
                alignment = alignment,
                verticalPosition = position
            )
        } else {
            // Drops any bubble left from an earlier bind of this recycled holder.
            titleView.background = null

            // Title has no bubble: reset its height constraint and bottom margin
            val set = ConstraintSet()
            // clone copies the layout's current constraints; edits stay in the copy until applyTo
            // writes them back.
            set.clone(messageLayout)
            set.constrainHeight(R.id.quavitro_convui_bundle_title, ConstraintSet.MATCH_CONSTRAINT)
            set.setMargin(R.id.quavitro_convui_bundle_title, ConstraintSet.BOTTOM, 0)
            set.applyTo(messageLayout)
        }
    }

    /**
     * The base implementation is not called, so this constraint rewiring fully replaces its
     * alignment handling.
     */
    override fun applyAlignment(alignment: SenderAlignment) {
        val set = ConstraintSet()
        set.clone(messageLayout)

        val isLeft = alignment == SenderAlignment.LEFT
        val alignedToSide = if (isLeft)  ConstraintSet.LEFT else ConstraintSet.RIGHT
        val oppositeSide = if (isLeft) ConstraintSet.RIGHT else ConstraintSet.LEFT
        // Left alignment attaches the views' left side to the right of the start barrier with no
        // margin. Right alignment attaches their right side to the content layout's right with a
        // large margin.
        val targetId = if (isLeft) R.id.quavitro_convui_barrier_start_left_aligned else R.id.quavitro_convui_message_content_layout
        val margin = if (isLeft) 0 else dimenToPixels(R.dimen.quavitro_common_margin_large, itemView.context)
        // Bias 0 pushes the content layout against the left parent edge, and 1 pushes it against
        // the right.
        val bias = if (isLeft) 0F else 1F

        set.clear(R.id.quavitro_convui_sender_name, oppositeSide)
        set.connect(R.id.quavitro_convui_sender_name, alignedToSide, targetId, ConstraintSet.RIGHT, margin)
        set.clear(R.id.quavitro_convui_message_state, oppositeSide)
        set.connect(R.id.quavitro_convui_message_state, alignedToSide, targetId, ConstraintSet.RIGHT, margin)
        set.clear(R.id.quavitro_convui_bundle_title, oppositeSide)
        set.connect(R.id.quavitro_convui_bundle_title, alignedToSide, targetId, ConstraintSet.RIGHT, margin)
        // Pinning the content layout to both parent edges lets the horizontal bias alone decide
        // its placement.
        set.connect(R.id.quavitro_convui_message_content_layout, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
        set.connect(R.id.quavitro_convui_message_content_layout, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)

        set.setHorizontalBias(R.id.quavitro_convui_message_content_layout, bias)
        set.applyTo(messageLayout)

        (viewPager.layoutParams as FrameLayout.LayoutParams).gravity = if (isLeft) Gravity.START else Gravity.END
    }

    /**
     * True only for a CardBundle whose title is non-null and not blank; every other kind yields
     * false.
     */
    private fun Message.hasCardTitle() = (messageKind as? MessageKind.CardBundle)?.title.isNullOrBlank().not()
}
