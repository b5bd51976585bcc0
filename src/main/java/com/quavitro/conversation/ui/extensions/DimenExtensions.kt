/*
 * Converts a dimension resource into whole pixels for the context's display density.
 */
package com.quavitro.conversation.ui.extensions

import android.content.Context
import androidx.annotation.DimenRes

internal fun dimenToPixels(@DimenRes resId: Int, context: Context): Int = context.resources.getDimensionPixelSize(resId)
