/*
 * Shows a single button that asks for older conversation history. It is tinted with the accent
 * color and uses the configured typeface when one is set. It extends RecyclerView.ViewHolder
 * directly, so none of the MessageViewHolder hooks apply. Tapping hides the button and hands the
 * message to the listener.
 */
package com.quavitro.conversation.ui.viewholders

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.conversation.sdk.R as iR
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message

internal class LoadPastConversationMessageViewHolder(
    view: View,
    messageClickListener: MessageListeners,
    private val conversationConfiguration: ConversationConfiguration
) : RecyclerView.ViewHolder(view) {

    private val listeners = messageClickListener

    private val loadButton = view.findViewById<Button>(iR.id.quavitro_convui_load)

    fun bind(message: Message) {
        // Visibility is restored on every bind because a recycled holder may still be hidden from
        // an earlier tap.
        loadButton.visibility = View.VISIBLE

        conversationConfiguration.typeface?.let {
            loadButton.typeface = it
        }
        loadButton.backgroundTintList =
            ColorStateList.valueOf(conversationConfiguration.accentColor)
        loadButton.setOnClickListener {
            // INVISIBLE keeps the button's space, so the row height does not jump while older
            // messages load.
            loadButton.visibility = View.INVISIBLE
            listeners.onLoadPastConversationClicked(message)
        }
    }
}
