/*
 * Converts values passed from React Native into Android types: colours, animation and anchor
 * enums, asset typefaces, string maps and pixel sizes. Unknown enum strings and unloadable fonts
 * fall back to defaults, while convertColor and toMap throw on bad input.
 */
package com.telverio.reactnativesdk.helpers

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import com.facebook.react.bridge.ReadableMap
import com.telverio.androidsdk.PlayerStandaloneAnimationOrigin
import com.telverio.androidsdk.PlayerVerticalAnchor

internal fun String.convertColor(): Int {
    // A nine-character value is read as "#RRGGBBAA" and reordered to "#AARRGGBB" for
    // Color.parseColor, e.g. "#11223344" becomes "#44112233".
    return if (this.length == 9) {
        Color.parseColor("#${this.substring(7)}${this.substring(1, 3)}${this.substring(3, 5)}${this.substring(5, 7)}")
    } else {
        Color.parseColor(this)
    }
}

/**
 * Null or unknown strings give BOTTOM.
 */
internal fun String?.getAnimationOrigin(): PlayerStandaloneAnimationOrigin {
    return when (this) {
        "bottomLeft" -> PlayerStandaloneAnimationOrigin.BOTTOM_LEFT
        "bottom" -> PlayerStandaloneAnimationOrigin.BOTTOM
        "topLeft" -> PlayerStandaloneAnimationOrigin.TOP_LEFT
        "topRight" -> PlayerStandaloneAnimationOrigin.TOP_RIGHT
        "bottomRight" -> PlayerStandaloneAnimationOrigin.BOTTOM_RIGHT
        "top" -> PlayerStandaloneAnimationOrigin.TOP
        /* defaults */
        else -> PlayerStandaloneAnimationOrigin.BOTTOM
    }
}

internal fun String?.getVerticalAnchor(): PlayerVerticalAnchor {
    return when (this) {
        "bottom" -> PlayerVerticalAnchor.BOTTOM
        "center" -> PlayerVerticalAnchor.CENTER
        "top" -> PlayerVerticalAnchor.TOP
        /* defaults */
        else -> PlayerVerticalAnchor.TOP
    }
}

internal fun Context?.createTypefaceFromAsset(fontName: String): Typeface {
    val extensions = arrayOf(".ttf", ".otf")
    var typeface: Typeface? = null
    // Tries fonts/<name>.ttf, then .otf; any exception is swallowed, and DEFAULT is returned if
    // neither loads.
    for (ext in extensions) {
        try {
            typeface = Typeface.createFromAsset((this)?.assets, "fonts/${fontName}$ext")
        } catch (_: Exception) {
            typeface = null
        }
        if (typeface != null) {
            break
        }
    }
    return typeface ?: Typeface.DEFAULT
}

internal fun ReadableMap?.toMap(): Map<String, String> {
    val result = mutableMapOf<String, String>()
    this?.toHashMap()?.forEach {
        // Every value must be a String or the cast throws; a null receiver gives an empty map.
        result[it.key] = it.value as String
    }
    return result
}

/**
 * Rounds to the nearest pixel with the system density: 10 at 2.625 gives 26.75, truncated to 26.
 */
internal val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5F).toInt()
