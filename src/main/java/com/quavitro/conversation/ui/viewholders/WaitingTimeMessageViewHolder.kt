/*
 * Binds a waiting-time message into a list row. The message text is rendered as markdown into a
 * text view. An info icon appears only for delay estimates, and tapping it opens a dialog with a
 * fixed explanation.
 */
package com.quavitro.conversation.ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.WaitingTimeEstimationType
import com.quavitro.conversation.ui.utils.createMarkwon

internal class WaitingTimeMessageViewHolder(
    view: View,
    private val configuration: ConversationConfiguration
) : RecyclerView.ViewHolder(view) {

    private val contentView = view
        .findViewById<TextView>(R.id.quavitro_convui_message_waiting_time_content)

    private val tooltipView = view
        .findViewById<ImageView>(R.id.quavitro_convui_message_waiting_time_tooltip)

    fun bind(message: Message) {
        // Precondition: the message kind must be WaitingTime; any other kind makes this cast
        // throw.
        val waitingTimeMessage = message.messageKind as MessageKind.WaitingTime
        contentView.apply {
            // The configured typeface is applied only when one is set; otherwise the view keeps
            // its current typeface.
            configuration.typeface?.let { typeface = it }
            createMarkwon(context, null)
                .setMarkdown(this, waitingTimeMessage.content)
        }
        tooltipView.apply {
            // Only the DELAY estimation type shows the icon; for every other type GONE also
            // removes the icon's layout space.
            visibility = if (waitingTimeMessage.estimationType == WaitingTimeEstimationType.DELAY) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setOnClickListener { showTooltip(this) }
        }
    }

    /**
     * The dialog uses the clicked view's context and has only a message, with no buttons.
     */
    private fun showTooltip(clickedView: View) {
        AlertDialog.Builder(clickedView.context)
            .setMessage(R.string.quavitro_waiting_time_tooltip)
            .create()
            .show()
    }
}
