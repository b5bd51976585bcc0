/*
 * Renders a transfer notice: the text comes from a string resource with the transferring name in
 * bold italic, an optional reason line is shown in italics, and the logo background and content
 * outline are tinted with the configured accent color. All of this happens in bind, after the base
 * bind. bindContent is empty, so no bubble background is drawn for this kind. The cast requires
 * the message kind to be Transfer; any other kind throws ClassCastException.
 */
package com.quavitro.conversation.ui.viewholders

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind

internal class TransferMessageViewHolder(
    view: View,
    messageClickListener: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageClickListener, conversationConfiguration) {

    private val transferMessageView: TextView = view.findViewById(R.id.quavitro_convui_transfer_message)
    private val transferLogoView: ImageView = view.findViewById(R.id.quavitro_convui_transfer_logo)
    private var contentLayout: View = view.findViewById(R.id.quavitro_convui_message_content_layout)

    private val reasonLayout: Group = view.findViewById(R.id.quavitro_convui_transfer_reason_layout)
    private val reasonContentView: TextView = view.findViewById(R.id.quavitro_convui_transfer_reason_content)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)
        (message.messageKind as MessageKind.Transfer).let {
            val conseillerName = it.fromName
            // The resource call already substitutes the name, so formatting with "%s" returns that
            // string unchanged.
            val transferringMessage = String.format("%s", itemView.resources.getString(R.string.quavitro_transfer_message, conseillerName))
            SpannableStringBuilder(transferringMessage).apply {
                // indexOf finds the first occurrence of the name, so the bold italic span covers
                // that occurrence even if the name appears more than once in the text.
                val start = indexOf(conseillerName)
                setSpan(StyleSpan(Typeface.BOLD_ITALIC), start, start + conseillerName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }.also { content ->
                transferMessageView.text = content
                // The typeface is set only when one is configured; otherwise both views keep
                // whatever typeface they already have.
                configuration.typeface?.run {
                    transferMessageView.typeface = this
                    reasonContentView.typeface = this
                }
            }

            val reason = it.reason
            // A null or empty reason hides the whole group. Because holders are reused, setting
            // GONE here stops an earlier message's reason from staying visible.
            if (!reason.isNullOrEmpty()) {
                reasonLayout.visibility = View.VISIBLE
                // The reason resource is itself the format string, and the reason is its argument.
                val reasonMessage = String.format(itemView.resources.getString(R.string.quavitro_transfer_reason_message), reason)
                SpannableStringBuilder(reasonMessage).apply {
                    val start = indexOf(reason)
                    setSpan(StyleSpan(Typeface.ITALIC), start, start + reason.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }.also { content ->
                    reasonContentView.text = content
                }
            } else {
                reasonLayout.visibility = View.GONE
            }
        }
        // The one accent color paints the logo's background layer and the content stroke. The
        // casts require the logo to be a LayerDrawable whose layer with this id is a
        // GradientDrawable, and the content background to be a GradientDrawable.
        val accentColor = configuration.accentColor
        (transferLogoView.drawable as LayerDrawable)
            .findDrawableByLayerId(R.id.quavitro_convui_ic_transfer_message_background)
            .let { backgroundDrawable ->
                (backgroundDrawable as GradientDrawable).setColor(accentColor)
            }

        (contentLayout.background as GradientDrawable).setStroke(
            itemView.resources.getDimensionPixelSize(R.dimen.quavitro_convui_common_stroke_width), accentColor
        )

        contentLayout.isEnabled = false
    }

    /**
     * Intentionally empty: every visual for this kind is set in bind.
     */
    override fun bindContent(previousMessage: Message?, message: Message, nextMessage: Message?) {}
}
