/*
 * Shows a translated message as two lines, each prefixed with its upper-cased language code: the
 * original text goes in the message view and the translation below it in italics. bind fills the
 * text, color, typeface and click listeners. bindContent draws the bubble backgrounds, shaped by
 * the message's position among its neighbors. applyAlignment moves the text to the start or end
 * side.
 */
package com.quavitro.conversation.ui.viewholders

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.setBubbleBackground

import java.util.Locale

internal class TranslatedMessageViewHolder(
    view: View,
    messageClickListener: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageClickListener, conversationConfiguration) {

    private val messageTextView: TextView = view.findViewById(R.id.quavitro_convui_message_text)
    private val translatedTextView: TextView = view.findViewById(R.id.quavitro_convui_message_translated)
    private val contentLayout = view.findViewById<View>(R.id.quavitro_convui_message_content_layout)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        // The per-message text color is applied to the original line and its links only; the
        // translated line keeps its layout color.
        val textColor = configuration.textColorFor(message)
        (message.messageKind as MessageKind.Translated).translation.run {
            // The locale is the format's locale argument, not a value. For example, code "fr" with
            // text "Bonjour" gives "FR - Bonjour". This local `message` shadows the parameter only
            // inside run, so the listeners below still receive the Message.
            val message = "%s - %s".format(Locale.getDefault(), sourceLanguage.code.uppercase(Locale.getDefault()), originalText)
            messageTextView.text = message
            messageTextView.setTextColor(textColor)
            messageTextView.setLinkTextColor(textColor)

            translatedTextView.text = "%s - %s".format(Locale.getDefault(), targetLanguage.code.uppercase(Locale.getDefault()), translatedText)
        }

        configuration.typeface?.run {
            messageTextView.typeface = this
            // With a configured typeface the translated line is drawn in italic; the original line
            // uses the plain typeface.
            translatedTextView.setTypeface(this, Typeface.ITALIC)
        }

        contentLayout.setOnLongClickListener {
            listeners.onMessageLongClicked(contentLayout, message)
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            true
        }

        contentLayout.setOnClickListener {
            listeners.onMessageClicked(contentLayout, message)
        }
    }

    override fun bindContent(previousMessage: Message?, message: Message, nextMessage: Message?) {
        val backgroundColor = configuration.backgroundColorFor(itemView.context, message)
        val alignment = if (message.isLeftAlignment) Alignment.LEFT else Alignment.RIGHT
        // The vertical position comes from the previous and next messages, so a bubble's shape
        // depends on its neighbors. The text view and the content layout get the color in
        // different argument slots and different final flags.
        messageTextView.setBubbleBackground(backgroundColor, null, alignment, message.getVerticalPosition(previousMessage, nextMessage), null, true)
        contentLayout?.setBubbleBackground(null, backgroundColor, alignment, message.getVerticalPosition(previousMessage, nextMessage), null, false)
    }

    override fun applyAlignment(alignment: SenderAlignment) {
        super.applyAlignment(alignment)

        // The cast requires the text view's parent to be a LinearLayout. Left senders get START;
        // every other alignment gets END.
        messageTextView.run {
            (layoutParams as LinearLayout.LayoutParams).gravity =
                if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
        }
    }
}
