/*
 * Binds a text message whose first https link gets a preview card under the bubble. bind runs the
 * base bind first, which calls bindContent to shape the bubble and preview for the message's place
 * in its group. bind then renders the text as markdown, sizes and colours it, and wires click,
 * long-click and link handlers. It also loads or hides the preview. applyAlignment extends the
 * base constraints by setting gravity on both views inside their LinearLayout parent.
 */
package com.quavitro.conversation.ui.viewholders

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.extensions.applyClickableLinks
import com.quavitro.conversation.ui.extensions.extractEmailAddresses
import com.quavitro.conversation.ui.extensions.extractHttpsLinks
import com.quavitro.conversation.ui.extensions.extractNonHttpsLinks
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Highlight
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.Position
import com.quavitro.conversation.ui.utils.createMarkwon
import com.quavitro.conversation.ui.utils.hasBlockSpans
import com.quavitro.conversation.ui.utils.setBubbleBackground
import com.quavitro.conversation.ui.views.previewlink.PreviewLinkView

internal class PreviewLinkMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageListeners, conversationConfiguration) {

    companion object {
        /**
         * Returning true consumes the long press, so a normal click does not also fire.
         */
        private fun onTextLongClicked(holder: PreviewLinkMessageViewHolder, view: TextView, message: Message, clickedView: View): Boolean {
            holder.messageListeners.onMessageLongClicked(view, message)
            return true
        }

        private fun onTextClicked(holder: PreviewLinkMessageViewHolder, view: TextView, message: Message, clickedView: View) =
            holder.messageListeners.onMessageClicked(view, message)

        /**
         * Reports the preview view as the anchor, with the message and the link being previewed.
         */
        private fun onPreviewLinkClicked(holder: PreviewLinkMessageViewHolder, message: Message, linkToDisplay: String, clickedView: View) =
            holder.messageListeners.onMessagePreviewLinkClicked(holder.previewLinkView, message, linkToDisplay)
    }

    private val messageTextView = view.findViewById<TextView>(R.id.quavitro_convui_message_text)
    private val previewLinkView = view.findViewById<PreviewLinkView>(R.id.quavitro_convui_message_preview_link)

    override fun highlightSearch(search: Highlight.Search) {
        // No keywords are available to highlight here, so highlighting always fails.
        throw NullPointerException("keywords")
    }

    override fun bindContent(previousMessage: Message?, message: Message, nextMessage: Message?) {

        // Colours come from the configuration per message, so bubbles from different senders can
        // differ.
        val backgroundColor = conversationConfiguration.backgroundColorFor(itemView.context, message)
        val strokeColor = conversationConfiguration.strokeColorFor(message)

        val position = message.getVerticalPosition(previousMessage, nextMessage)

        val alignment = if (message.isLeftAlignment) Alignment.LEFT else Alignment.RIGHT
        // Mapped by the declaration order of Position
        val verticalPosition = when (position.ordinal) {
            // Ordinals 0 and 1 give the text bubble START, 2 and 3 give MIDDLE, and any higher
            // ordinal throws.
            0, 1 -> Position.START
            2, 3 -> Position.MIDDLE
            else -> throw NoWhenBranchMatchedException()
        }
        // The preview gets END for ordinals 0 and 3 and MIDDLE for 1 and 2; so ordinal 3 yields a
        // MIDDLE bubble above an END preview.
        val previewLinkAlignment = when (position.ordinal) {
            0 -> Position.END
            1, 2 -> Position.MIDDLE
            3 -> Position.END
            else -> throw NoWhenBranchMatchedException()
        }
        messageTextView.setBubbleBackground(
            color = backgroundColor,
            strokeColor = strokeColor,
            alignment = alignment,
            verticalPosition = verticalPosition
        )

        previewLinkView.applyAlignment(
            alignment = alignment,
            verticalPosition = previewLinkAlignment
        )
    }

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        // The base bind runs first, so the layout and bubble shapes are set before the text is
        // filled in.
        super.bind(previousMessage, message, nextMessage)

        // Only Text messages may reach this holder; any other kind throws a ClassCastException
        // here.
        val content = (message.messageKind as MessageKind.Text).content

        val links = content.extractHttpsLinks()

        // Link taps inside the rendered markdown are parsed to a Uri and reported with the
        // message.
        messageTextView.context.createMarkwon { linkToDisplay ->
            messageListeners.onMessageLinkClicked(message, Uri.parse(linkToDisplay))
        }.setMarkdown(messageTextView, content)

        // Text with block spans takes the full width; otherwise it wraps its content. Both cases
        // are set because the row is recycled.
        if (messageTextView.hasBlockSpans()) {
            messageTextView.layoutParams = messageTextView.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            messageTextView.layoutParams = messageTextView.layoutParams.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        val textColor = conversationConfiguration.textColorFor(message)
        // Links use the same colour as the text, so they stand out only by their span styling.
        messageTextView.setTextColor(textColor)
        messageTextView.setLinkTextColor(textColor)
        conversationConfiguration.typeface?.let { typeface -> messageTextView.typeface = typeface }

        messageTextView.setOnLongClickListener { onTextLongClicked(this@PreviewLinkMessageViewHolder, messageTextView, message, it) }
        messageTextView.setOnClickListener { onTextClicked(this@PreviewLinkMessageViewHolder, messageTextView, message, it) }
        // Makes https links, email addresses and non-https links clickable after the markdown is
        // set, using the same Uri callback.
        messageTextView.applyClickableLinks(links + content.extractEmailAddresses() + content.extractNonHttpsLinks()) { linkToDisplay ->
            messageListeners.onMessageLinkClicked(message, Uri.parse(linkToDisplay))
        }

        // Only the first https link is previewed; with none, the preview is removed from layout.
        links.firstOrNull()?.let { linkToDisplay ->
            previewLinkView.setLoaderColor(conversationConfiguration.accentColor)
            previewLinkView.setOnClickListener { onPreviewLinkClicked(this@PreviewLinkMessageViewHolder, message, linkToDisplay, it) }
            previewLinkView.loadPreview(linkToDisplay, null, conversationConfiguration)
            previewLinkView.isVisible = true
        } ?: run {
            previewLinkView.isGone = true
        }
    }

    override fun applyAlignment(alignment: SenderAlignment) {
        super.applyAlignment(alignment)

        // The casts require both views to sit directly in a LinearLayout.
        val gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
        (messageTextView.layoutParams as LinearLayout.LayoutParams).gravity = gravity
        (previewLinkView.layoutParams as LinearLayout.LayoutParams).gravity = gravity
    }
}
