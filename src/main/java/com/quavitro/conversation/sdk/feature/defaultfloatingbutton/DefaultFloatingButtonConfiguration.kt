package com.quavitro.conversation.sdk.feature.defaultfloatingbutton

import android.view.Gravity
import androidx.annotation.ColorInt
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel

/**
 * Describes how the floating button looks: a gravity anchor (bottom-start by default), margins,
 * ARGB background and icon tints, and an icon drawable for each conversation channel. When a
 * channel has no entry in the map, DefaultFloatingButton.update falls back to the chat icon.
 */
data class DefaultFloatingButtonConfiguration(
    val anchor: Int = Gravity.BOTTOM or Gravity.START,
    val margins: DefaultFloatingButtonMargins = DefaultFloatingButtonMargins(),
    @ColorInt val backgroundTint: Int = 0xFF1BC74E.toInt(),
    @ColorInt val iconTint: Int = 0xFFF4F4F5.toInt(),
    val iconResIds: Map<ConversationChannel, Int> = mapOf(
        ConversationChannel.CHAT to R.drawable.quavitro_sdk_ic_chat,
        ConversationChannel.VIDEO to R.drawable.quavitro_sdk_ic_video,
    ),
)
