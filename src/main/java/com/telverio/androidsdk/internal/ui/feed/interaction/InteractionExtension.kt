/*
 * Extension helpers for feed interactions: one picks black or white text from a background mode,
 * one looks up an emoji for a name key, and one builds a Typeface from a font's emphasis flags and
 * optional weight. They share no state; the emoji map is a fixed, read-only lookup table.
 */
package com.telverio.androidsdk.internal.ui.feed.interaction

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.widget.TextView

import com.telverio.androidsdk.internal.data.model.Font

/**
 * Only the exact string "light" gives black text; null, "dark" or any other value gives white.
 */
internal fun TextView.setTextColorMode(backgroundMode: String?) {
    val textColor = if (backgroundMode == "light") Color.BLACK else Color.WHITE
    this.setTextColor(textColor)
}

internal fun String.toEmoji(): String? {
    // The lookup is exact and case-sensitive, so any key not in the map, including a differently
    // cased one, returns null.
    return emojiMap[this]
}

private val emojiMap = mapOf(
    "starStruck" to "🤩",
    "smilingFaceWithHeartEyes" to "😍",
    "smilingFaceWithSunglasses" to "😎",
    "partyingFace" to "🥳",
    "faceWithTearsOfJoy" to "😂",
    "beamingFaceWithSmilingEyes" to "😄",
    "grinningFaceWithBigEyes" to "😀",
    "relievedFace" to "😌",
    "eyes" to "👀",
    "thinkingFace" to "🤔",
    "astonishedFace" to "😲",
    "cryingFace" to "😢",
    "loudlyCryingFace" to "😭",
    "poutingFace" to "😡",
    "faceScreamingInFear" to "😱",
    "nauseatedFace" to "🤢",
    "flexedBiceps" to "👋",
    "raisingHands" to "🙌",
    "clappingHands" to "👏",
    "thumbsUp" to "👍",
    "fire" to "🔥",
    "redHeart" to "💞",
    "partyPopper" to "🎉"
)

/**
 * Null emphasis counts as neither italic nor bold; for example, italic true and bold false select
 * ITALIC, and both true select BOLD_ITALIC.
 */
fun Font.getStyle(typeface: Typeface?): Typeface {
    val italic: Boolean = emphasis?.italic ?: false
    val bold: Boolean = emphasis?.bold ?: false

    val style = when {
        italic && bold -> Typeface.BOLD_ITALIC
        italic -> Typeface.ITALIC
        bold -> Typeface.BOLD
        else -> Typeface.NORMAL
    }

    var font = Typeface.create(typeface, style)

    // The font weight, when present, replaces the bold emphasis; italic is kept
    this.fontWeight?.let {
        // Creating a typeface by weight needs API 28, so on older devices the weight is ignored
        // and the emphasis style built above is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            font = Typeface.create(typeface, it, italic)
        }
    }

    return font
}
