package com.quavitro.conversation.ui.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import io.noties.markwon.core.spans.LinkSpan

/**
 * Makes every occurrence of each link clickable, calling click with that link's text. Ranges
 * already carrying a LinkSpan for the same link are rebound to click as well.
 */
internal fun TextView.applyClickableLinks(links: Array<String>,
                                 click: (String) -> Unit) {

    val spannedString = SpannableStringBuilder(text)
    // LinkSpans are collected once from the original text, before any span is added below.
    val existingSpans = spannedString.getSpans(0, spannedString.length, LinkSpan::class.java)

    // distinct keeps a repeated link from being processed, and spanned, more than once.
    links.distinct().forEach { link ->
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                click(link)
            }
        }
        // Verify if the link is already existing in the existing spans
        val existingSpansForLink = existingSpans.filter { it.link == link }
        existingSpansForLink.forEach { existingSpan ->
            // It is, make it match the ClickableSpan that we will apply
            val startIndex = spannedString.getSpanStart(existingSpan)
            val endIndex = spannedString.getSpanEnd(existingSpan)
            // getSpanStart and getSpanEnd return -1 for a span no longer attached; such spans are
            // skipped.
            if (startIndex == -1 || endIndex == -1) return@forEach
            spannedString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Then apply an underline to make it look like a link
            spannedString.setSpan(UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Finally, apply the MovementMethod to intercept our clickable span
            movementMethod = LinkMovementMethod.getInstance()
        }

        var indexOfLinkStart = spannedString.indexOf(link)
        while (indexOfLinkStart != -1) {
            val indexOfLinkEnd = indexOfLinkStart + link.length
            if (indexOfLinkEnd == -1) break
            // Should find existing spans at this position if url was already formatted as email
            val spans = spannedString.getSpans(indexOfLinkStart, indexOfLinkEnd, ClickableSpan::class.java)
            // Ranges already covered by a ClickableSpan are left alone, including those set above
            // over a LinkSpan, so a link is never bound twice.
            if (spans.isEmpty()) {
                // We did not find any span at the index of this link, we can apply our ClickableSpan
                spannedString.setSpan(clickableSpan, indexOfLinkStart, indexOfLinkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannedString.setSpan(UnderlineSpan(), indexOfLinkStart, indexOfLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                movementMethod = LinkMovementMethod.getInstance()
            }
            // The search resumes after the current match. For example, with length 20, a 4-char
            // link at 0 and a match at 5 in the 16-char rest, the next start is 20 - 16 + 5 = 9.
            val nextStart = spannedString.subSequence(indexOfLinkEnd, spannedString.length).toString()
            val indexOfNextStart = nextStart.indexOf(link)
            indexOfLinkStart = if (indexOfNextStart == -1) indexOfNextStart else
                spannedString.length - nextStart.length + indexOfNextStart
        }
    }

    // The text is replaced once, after all spans are set.
    setText(spannedString)
}
