/*
 * Renders a file message as a tappable text row that shows the file name, with a leading file icon
 * and text tinted in the configured accent color. bind runs the base bind, then sets the name, the
 * click handler, the icon and the optional bold typeface. bindContent and applyAlignment override
 * the base class hooks. They draw a pressable, accent-bordered background shaped by side and
 * vertical position, and set the row's gravity.
 */
package com.quavitro.conversation.ui.viewholders

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import com.quavitro.conversation.sdk.R as iR
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.applyStateBackground

internal class FileMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageListeners, conversationConfiguration) {

    private val file = view.findViewById<TextView>(iR.id.quavitro_convui_message_file)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // The cast throws ClassCastException for any other message kind, so this holder must only
        // be bound to file messages.
        val messageKind = (message.messageKind as MessageKind.File)
        val fileContent = messageKind.file
        file.text = fileContent.fileName
        // The listener is replaced on every bind, so a recycled row reports the message it
        // currently shows, not an earlier one.
        file.setOnClickListener { listeners.onMessageClicked(file, message) }

        val accentColor = conversationConfiguration.accentColor

        val icon = AppCompatResources.getDrawable(
            file.context,
            iR.drawable.quavitro_convui_common_compose_action_file_green
        )
        icon?.let {
            // The drawable is wrapped before tinting so the accent tint applies through
            // DrawableCompat. The tinted icon then goes in the left compound slot.
            val wrappedIcon = DrawableCompat.wrap(it)
            DrawableCompat.setTint(wrappedIcon, accentColor)
            file.setCompoundDrawablesWithIntrinsicBounds(wrappedIcon, null, null, null)
        }

        file.setTextColor(accentColor)

        // With no configured typeface the call is skipped, so the row keeps whatever typeface it
        // already had.
        conversationConfiguration.typeface?.let { file.setTypeface(it, Typeface.BOLD) }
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

        val accentColor = conversationConfiguration.accentColor
        val fillColor =
            ContextCompat.getColor(itemView.context, iR.color.quavitro_convui_windowBackgroundPrimary)
        // Alpha 25 of 255 is about 10% opacity. For example, accent 0xFF2196F3 becomes 0x192196F3
        // when pressed.
        val pressedFillColor = ColorUtils.setAlphaComponent(accentColor, 25)
        file.applyStateBackground(
            normalColor = fillColor,
            pressedColor = pressedFillColor,
            strokeColor = accentColor,
            alignment = alignment,
            verticalPosition = message.getVerticalPosition(previousMessage, nextMessage)
        )
    }

    override fun applyAlignment(alignment: SenderAlignment) {
        super.applyAlignment(alignment)

        (file.layoutParams as FrameLayout.LayoutParams).apply {
            // The cast requires the file view's parent to be a FrameLayout. Left senders get START
            // and every other alignment gets END.
            this.gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
        }
    }
}
