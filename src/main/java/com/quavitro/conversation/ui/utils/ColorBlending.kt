package com.quavitro.conversation.ui.utils

import androidx.core.graphics.ColorUtils

/** [foreground] laid over [background], as the screen shows a translucent colour on another. */
internal fun blendColors(background: Int, foreground: Int): Int = ColorUtils.compositeColors(foreground, background)

@JvmName("blendWith")
internal fun Int.blendColors(foreground: Int): Int = blendColors(this, foreground)
