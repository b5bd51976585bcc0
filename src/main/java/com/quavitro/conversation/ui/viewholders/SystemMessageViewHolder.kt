/*
 * Binds a system message. It shows a date header only when the day changes from the previous
 * message, makes the text's https links tappable, and forwards click, long-click and link events
 * to the listeners. Unlike the other holders it extends RecyclerView.ViewHolder directly, and its
 * bind takes no next message.
 */
package com.quavitro.conversation.ui.viewholders

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.extensions.applyClickableLinks
import com.quavitro.conversation.ui.extensions.extractHttpsLinks
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.utils.formatTimestamp

internal class SystemMessageViewHolder(
    view: View,
    private val  messageClickListener: MessageListeners,
    private val conversationConfiguration: ConversationConfiguration
) : RecyclerView.ViewHolder(view) {

    private val systemMessageText =
        view.findViewById<TextView>(R.id.quavitro_convui_message_system_content)
    /**
     * Nullable because findViewById returns null when the layout has no such view; every use below
     * goes through a safe call.
     */
    private var dateView: TextView? = view.findViewById(R.id.quavitro_convui_message_date)

    fun bind(previousMessage: Message?, message: Message) {
        // Example: for two messages sent on the same day, the second hides its header and only the
        // first shows the formatted date.
        dateView?.visibility = if (message.isSameDays(previousMessage)) View.GONE else View.VISIBLE
        dateView?.text = formatTimestamp(itemView.context, message.sentDate)

        (message.messageKind as MessageKind.System).let { messageKind ->
            val text = messageKind.content
            systemMessageText.text = text

            systemMessageText.setOnLongClickListener {
                messageClickListener.onMessageLongClicked(systemMessageText, message)
                true
            }
            systemMessageText.setOnClickListener {
                messageClickListener.onMessageClicked(systemMessageText, message)
            }

            // Only https links are extracted here, so email addresses and other kinds of link stay
            // plain text, unlike in quick reply messages.
            val links = text.extractHttpsLinks()
            systemMessageText.applyClickableLinks(links) { url ->
                messageClickListener.onMessageLinkClicked(message, Uri.parse(url))
            }

            conversationConfiguration.typeface?.let { typeface ->
                systemMessageText.typeface = typeface
            }
        }
    }
}
