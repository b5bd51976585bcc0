/*
 * Applies a typeface loaded from an app asset to a TextView. A missing or unreadable font is
 * logged at INFO level and the current typeface stays in place.
 */
package com.quavitro.conversation.sdk.utility

import android.content.res.AssetManager
import android.graphics.Typeface
import android.widget.TextView
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException

internal fun TextView.setFontFromAsset(asset: AssetManager, path: String) {
    try {
        typeface = Typeface.createFromAsset(asset, path)
    } catch (exception: RuntimeException) {
        this.logWithException(Logger.Level.INFO, "Font asset not found: $path", exception)
    }
}
