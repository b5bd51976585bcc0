/*
 * Sets an ImageButton's icon and gives its icon and background each a single-color tint.
 */
package com.quavitro.conversation.sdk.utility

import android.content.res.ColorStateList
import android.widget.ImageButton
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

internal fun ImageButton.applyIconAndTints(
    @DrawableRes icon: Int,
    @ColorInt iconTint: Int,
    @ColorInt backgroundTint: Int
) {
    setImageResource(icon)
    imageTintList = ColorStateList.valueOf(iconTint)
    backgroundTintList = ColorStateList.valueOf(backgroundTint)
}
