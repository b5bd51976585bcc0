/*
 * Holds the styling for a conversation and, for each Message, picks the incoming configuration
 * when message.isLeftAlignment() is true and the outgoing one otherwise.
 */
package com.quavitro.conversation.ui.models

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.quavitro.conversation.sdk.R

class ConversationConfiguration(val senderId: String,
                                val typeface: Typeface? = null,
                                val incomingMessageConfiguration: MessageConfiguration = MessageConfiguration(Color.GRAY, Color.BLACK, null),
                                val outgoingMessageConfiguration: MessageConfiguration = MessageConfiguration(Color.GREEN, Color.WHITE, null),
                                val accentColor: Int = Color.BLUE) {
    /**
     * When the chosen configuration has no background color, it falls back to the
     * windowBackgroundPrimary color resource, resolved through the given context.
     */
    fun backgroundColorFor(context: Context, message: Message): Int {
        return (if (message.isLeftAlignment())
            incomingMessageConfiguration
        else
            outgoingMessageConfiguration).backgroundColor
            ?: ContextCompat.getColor(context, R.color.quavitro_convui_windowBackgroundPrimary)
    }

    /**
     * Returns null when the chosen configuration sets no stroke color; unlike backgroundColorFor,
     * it applies no fallback.
     */
    fun strokeColorFor(message: Message): Int? =
            (if (message.isLeftAlignment()) incomingMessageConfiguration else outgoingMessageConfiguration).strokeColor

    fun textColorFor(message: Message): Int =
            (if (message.isLeftAlignment()) incomingMessageConfiguration else outgoingMessageConfiguration).textColor
}
