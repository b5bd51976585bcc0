package com.telverio.androidsdk.internal.ui.feed.interaction

import android.graphics.Typeface
import com.telverio.androidsdk.internal.data.model.Font

// The forms in which the views call the extensions of InteractionExtension.kt, with the receiver
// as argument.

@JvmName("styleOf")
internal fun getStyle(font: Font, typeface: Typeface?) = font.getStyle(typeface)

@JvmName("emojiOf")
internal fun toEmoji(name: String) = name.toEmoji()
