/*
 * Reports whether a string holds emoji by running it through EmojiCompat and checking the result
 * for EmojiSpan marks.
 */
package com.quavitro.conversation.sdk.utility

import android.text.Spannable
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException

/** Shorthand for detecting if this String contains emoji glyphs */
internal val String.containsEmoji: Boolean get() {
    // An empty string contains no emoji.
    if (this.isEmpty()) {
        return false
    }
    return try {
        val charSeq = EmojiCompat.get().process(this, 0, this.length, Int.MAX_VALUE, 1)
        if (charSeq is Spannable) {
            // The span search stops at length - 1.
            val emojiSpans = charSeq.getSpans(0, charSeq.length - 1, EmojiSpan::class.java)
            emojiSpans.isNotEmpty()
        } else {
            false
        }
    } catch (exception: Exception) {
        // Any exception from EmojiCompat, such as not yet being initialized, is logged at INFO
        // level and counted as no emoji.
        logWithException(this, Logger.Level.INFO, "Error checking for emoji", exception)
        false
    }
}
