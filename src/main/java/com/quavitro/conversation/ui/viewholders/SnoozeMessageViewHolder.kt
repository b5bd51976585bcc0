/*
 * Shows a snooze notice naming who snoozed, with that name emphasised, and paints the logo and the
 * content outline in the configured accent color. All the work happens in bind. bindContent is
 * left empty, so unlike bubble messages the notice's look does not depend on its neighbours.
 */
package com.quavitro.conversation.ui.viewholders

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind

internal class SnoozeMessageViewHolder(
    view: View,
    messageClickListener: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageClickListener, conversationConfiguration) {

    private val snoozeTextView =
        view.findViewById<TextView>(R.id.quavitro_convui_snooze_message)
    private val logoView = view.findViewById<ImageView>(R.id.quavitro_convui_snooze_logo)
    private var contentLayout: View =
        view.findViewById(R.id.quavitro_convui_message_content_layout)

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)
        (message.messageKind as MessageKind.Snooze).let { snooze ->
                val originalString = String.format("%s",
                    itemView.resources.getString(
                        R.string.quavitro_snooze_message,
                        snooze.fromName
                    )
                )
                val spannableString = SpannableStringBuilder(originalString)
                // The span covers the first occurrence of fromName in the formatted text, starting
                // at its index and running for fromName.length characters. EXCLUSIVE_INCLUSIVE
                // means text later inserted directly after the name would take the bold italic
                // style, while text inserted before it would not.
                val start = spannableString.indexOf(snooze.fromName)
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD_ITALIC),
                    start,
                    start + snooze.fromName.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                snoozeTextView.text = spannableString

                conversationConfiguration.typeface?.let { typeface ->
                    snoozeTextView.typeface = typeface
                }

                val accentColor = conversationConfiguration.accentColor
                (logoView.drawable as LayerDrawable).apply {
                    (findDrawableByLayerId(R.id.quavitro_convui_ic_snooze_message_background) as GradientDrawable).apply {
                        setColor(accentColor)
                    }
                }
                (contentLayout.background as GradientDrawable).apply {
                    setStroke(
                        itemView.resources.getDimensionPixelSize(R.dimen.quavitro_convui_common_stroke_width),
                        accentColor
                    )
                }
                contentLayout.isEnabled = false
            }
    }

    override fun bindContent(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        // Nothing to do
    }
}
