/*
 * Binds the shared parts of one chat message row: status line, day header, sender name and avatar
 * with presence and channel badge. Then it sets horizontal alignment and hands the bubble body to
 * the subclass's bindContent. The neighbouring messages decide grouping. The previous message
 * controls the day header and sender name, and the next one controls whether the status time and
 * avatar appear. Text views found with nullable types are optional in the layout, and every use of
 * them goes through a safe call. Rows are recycled, so bind resets listeners, drawables,
 * visibility and widths on each call.
 */
package com.quavitro.conversation.ui.viewholders

import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Highlight
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageState
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.models.SenderAvatar
import com.quavitro.conversation.ui.utils.RoundedTransformation
import com.quavitro.conversation.ui.utils.formatTimestamp

/**
 * Subclasses supply bindContent and may extend bind and applyAlignment; the highlight hooks do
 * nothing unless overridden.
 */
internal abstract class MessageViewHolder(
    view: View,
    protected val messageListeners: MessageListeners,
    protected val conversationConfiguration: ConversationConfiguration
) : RecyclerView.ViewHolder(view) {

    /**
     * These getters return the same objects as the constructor properties, under shorter names for
     * subclasses.
     */
    protected val listeners get() = messageListeners
    protected val configuration get() = conversationConfiguration

    /**
     * Declared non-null, so every row layout must contain this view; applyAlignment clones and
     * rewrites its constraints.
     */
    protected val messageLayout = view.findViewById<ConstraintLayout>(R.id.quavitro_convui_message_layout)

    /**
     * Null when the inflated layout lacks this view, and bind then skips all work on it.
     */
    private val stateTextView = view.findViewById<TextView?>(R.id.quavitro_convui_message_state)
    private val dateTextView = view.findViewById<TextView?>(R.id.quavitro_convui_message_date)
    private val senderNameTextView = view.findViewById<TextView?>(R.id.quavitro_convui_sender_name)

    /**
     * Its visibility and width are set per message, and it is the anchor view passed to the avatar
     * click listener.
     */
    private val avatarLayout = view.findViewById<View>(R.id.quavitro_convui_message_avatar)
    private val avatarImageView = view.findViewById<ImageView>(R.id.quavitro_convui_conversation_item_avatar)
    private val presenceView = view.findViewById<View>(R.id.quavitro_convui_conversation_item_presence)
    private val channelIcon = view.findViewById<AppCompatImageView>(R.id.quavitro_convui_conversation_item_channel_icon)

    companion object {
        // Reports the avatar layout, not the tapped child view, together with the bound message.
        private fun onAvatarClicked(holder: MessageViewHolder, message: Message, clickedView: View) =
            holder.messageListeners.onMessageAvatarClicked(holder.avatarLayout, message)
    }

    /**
     * Order of steps: status, day header, typeface, avatar, alignment, bindContent, and last the
     * sender name.
     */
    open fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {

        // True when the message is forced alone or the next message starts a new group; it
        // controls the RECEIVED timestamp.
        val isLastMessage = message.forceAloneInGroup || message.isLastMessageOfGroup(nextMessage)

        stateTextView?.let { textView ->
            textView.setOnClickListener(null)
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            when (message.messageState) {
                MessageState.SENDING -> {
                    textView.text = itemView.resources.getString(R.string.quavitro_conversation_status_sending)
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    textView.isVisible = true
                }
                MessageState.RECEIVED -> {
                    // Shows only the time of sentDate and hides it on all but the last message of
                    // a group, so a group of three shows one time under its third bubble.
                    textView.text = DateUtils.formatDateTime(
                        itemView.context,
                        message.sentDate.time,
                        DateUtils.FORMAT_SHOW_TIME
                    )
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    textView.isGone = !isLastMessage
                }
                MessageState.FAILURE -> {
                    textView.text = itemView.resources.getString(R.string.quavitro_conversation_status_failed)
                    // Puts the retry icon at the end (right) side with a small padding so the
                    // failed state can be told apart from the time.
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quavitro_convui_ic_retry, 0)
                    textView.compoundDrawablePadding = itemView.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_small)
                    textView.isVisible = true
                }
                else -> Unit
            }
        }

        // Shows the formatted date only when this message falls on a different day from the
        // previous one.
        if (!message.isSameDays(previousMessage)) {
            dateTextView?.text = itemView.context.formatTimestamp(message.sentDate)
            dateTextView?.isVisible = true
        } else {
            dateTextView?.isGone = true
        }

        // Hidden first; the final choice is made after bindContent, at the end of bind.
        senderNameTextView?.isGone = true

        // With no configured typeface, these views keep whatever typeface they already have.
        conversationConfiguration.typeface?.let { typeface ->
            stateTextView?.setTypeface(typeface)
            senderNameTextView?.setTypeface(typeface)
            dateTextView?.typeface = typeface
        }

        // Unlike isLastMessage, this ignores forceAloneInGroup; displayAvatar adds that case back.
        val isLast = message.isLastMessageOfGroup(nextMessage)

        val avatar = message.sender.avatar
        // Only left-aligned senders get an avatar, and only on a group's last message: in three
        // grouped left messages, only the third shows it.
        val displayAvatar = message.sender.alignment == SenderAlignment.LEFT && (isLast || message.forceAloneInGroup)
        if (avatar is SenderAvatar.NoAvatar) {
            // Invisible with a fixed large-margin width, so bubbles without avatars keep the same
            // indent.
            avatarLayout.isInvisible = true
            avatarLayout.layoutParams = avatarLayout.layoutParams?.apply {
                width = itemView.resources.getDimension(R.dimen.quavitro_common_margin_large).toInt()
            }
            presenceView.setBackgroundResource(0)
        } else {
            avatarLayout.layoutParams = avatarLayout.layoutParams?.apply {
                // Lets the avatar take its own size when the sender has one.
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            if (displayAvatar) {
                presenceView.setBackgroundResource(
                    when (avatar?.isPresent) {
                        true -> R.drawable.quavitro_convui_message_avatar_presence_available
                        false -> R.drawable.quavitro_convui_message_avatar_presence_unavailable
                        null -> 0
                    }
                )
                channelIcon.setImageDrawable(avatar?.channelIcon)
                channelIcon.isVisible = avatar?.channelIcon != null
                // One placeholder is used for loading, for a null model and for a failed load.
                val placeholder = AppCompatResources.getDrawable(
                    itemView.context,
                    R.drawable.quavitro_convui_message_avatar_placeholder
                )
                val options = RequestOptions()
                    .placeholder(placeholder)
                    .fallback(placeholder)
                    .error(placeholder)
                    .transform(
                        CenterCrop(),
                        RoundedTransformation(
                            itemView.context.resources.getDimension(R.dimen.quavitro_convui_message_avatar_size).toInt()
                        )
                    )
                Glide.with(itemView.context)
                    .load(
                        when (avatar) {
                            is SenderAvatar.Image -> avatar.value
                            is SenderAvatar.Url -> avatar.value.toString()
                            else -> null
                        }
                    )
                    .apply(options)
                    .into(avatarImageView)
                avatarLayout.isVisible = true
            } else {
                // Invisible rather than gone keeps the avatar's width, so bubbles in a group stay
                // lined up.
                avatarLayout.isInvisible = true
            }
        }

        // Set on each bind so the click reports the message now bound, not an earlier one.
        avatarLayout.setOnClickListener { onAvatarClicked(this@MessageViewHolder, message, it) }

        applyAlignment(alignment = message.sender.alignment)

        bindContent(previousMessage, message, nextMessage)

        // The name shows on a group's first message when the sender is not the configured local
        // senderId and the name is not empty.
        if (message.isFirstMessageOfGroup(previousMessage) && message.sender.id != conversationConfiguration.senderId &&
            message.sender.displayName.isNotEmpty()
        ) {
            senderNameTextView?.text = message.sender.displayName
            senderNameTextView?.isVisible = true
        } else {
            senderNameTextView?.isGone = true
        }
    }

    protected abstract fun bindContent(previousMessage: Message?, message: Message, nextMessage: Message?)

    /**
     * Copies the layout's current constraints, rewires the sender name, status and content for one
     * side, then applies them back.
     */
    protected open fun applyAlignment(alignment: SenderAlignment) {

        val set = ConstraintSet().apply {
            clone(messageLayout)
        }

        val alignedSide = alignment == SenderAlignment.LEFT
        val startSide = if (alignedSide) ConstraintSet.LEFT else ConstraintSet.RIGHT
        val endSide = if (alignedSide) ConstraintSet.RIGHT else ConstraintSet.LEFT

        set.run {
            // The opposite side is cleared first, so a constraint left from a row bound to the
            // other side cannot pull the view across.
            clear(R.id.quavitro_convui_sender_name, endSide)
            connect(R.id.quavitro_convui_sender_name, startSide, R.id.quavitro_convui_message_content_layout, startSide, 0)
            clear(R.id.quavitro_convui_message_state, endSide)
            connect(R.id.quavitro_convui_message_state, startSide, R.id.quavitro_convui_message_content_layout, startSide, 0)
            // Left: the content starts after the left-aligned barrier, ends with a margin before
            // the parent's right edge, and bias 0 pins it left.
            if (alignedSide) {
                connect(
                    R.id.quavitro_convui_message_content_layout,
                    ConstraintSet.LEFT,
                    R.id.quavitro_convui_barrier_start_left_aligned,
                    ConstraintSet.RIGHT,
                    0
                )
                connect(
                    R.id.quavitro_convui_message_content_layout,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    itemView.resources.getDimensionPixelSize(R.dimen.quavitro_convui_left_message_margin_end)
                )
                setHorizontalBias(R.id.quavitro_convui_message_content_layout, 0.0f)
            } else {
                // Right: the content starts after a left margin, ends a large margin before the
                // right edge, and bias 1 pins it right.
                connect(
                    R.id.quavitro_convui_message_content_layout,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    itemView.resources.getDimensionPixelSize(R.dimen.quavitro_convui_right_message_margin_start)
                )
                connect(
                    R.id.quavitro_convui_message_content_layout,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    itemView.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_large)
                )
                setHorizontalBias(R.id.quavitro_convui_message_content_layout, 1.0f)
            }
        }

        set.applyTo(messageLayout)
    }

    open fun highlightSearch(search: Highlight.Search) = Unit

    open fun highlightActions(message: Message, actions: Highlight.Actions) = Unit
}
