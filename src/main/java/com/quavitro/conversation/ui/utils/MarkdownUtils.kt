package com.quavitro.conversation.ui.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.spans.BlockQuoteSpan
import io.noties.markwon.core.spans.CodeBlockSpan
import io.noties.markwon.core.spans.HeadingSpan
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableRowSpan
import io.noties.markwon.ext.tables.TableSpan
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.image.ImagesPlugin
import io.noties.markwon.image.glide.GlideImagesPlugin
import io.noties.markwon.linkify.LinkifyPlugin

/**
 * Create an instance of [Markwon] used for the Markdown content parsing and rendering.
 * A [GlideImagesPlugin] has also been added to render the images (using their url).
 * A [LinkClickCatcherPlugin] is added when a link click listener is given.
 */
internal fun createMarkwon(context: Context, linkClickListener: ((String) -> Unit)?): Markwon {
    // TablePlugin takes ConvUiTableTheme, so rendered tables use its colors, border width and
    // padding.
    val markwonPlugins: MutableList<AbstractMarkwonPlugin> = mutableListOf(
        CorePlugin.create(),
        ImagesPlugin.create(),
        GlideImagesPlugin.create(context),
        HtmlPlugin.create(),
        LinkifyPlugin.create(),
        SoftBreakAddsNewLinePlugin.create(),
        StrikethroughPlugin.create(),
        TablePlugin.create(ConvUiTableTheme(context)),
        TaskListPlugin.create(context)
    )
    // Without a listener no catcher is added, and the default link resolver stays in charge of
    // clicks.
    linkClickListener?.let {
        markwonPlugins.add(LinkClickCatcherPlugin(it))
    }
    return Markwon.builder(context)
        .usePlugins(markwonPlugins)
        .build()
}

/**
 * Returns whether the text of this [TextView] contains block spans
 * (tables, table rows, code blocks, block quotes or headings).
 */
@JvmName("createMarkwonFor")
internal fun Context.createMarkwon(linkClickListener: ((String) -> Unit)?): Markwon = createMarkwon(this, linkClickListener)

internal fun TextView.hasBlockSpans(): Boolean {
    // Spanned but non-Spannable text is copied along with its spans. Plain text produces no spans,
    // so the result is false.
    val spanned: Spanned = if (text is Spannable) text as Spannable else SpannableString(text)
    // Requesting Any collects every span over the whole text. Only the block-level span types
    // listed below make the result true.
    return spanned.getSpans(0, text.length, Any::class.java).any { span ->
        span is TableRowSpan || span is TableSpan || span is CodeBlockSpan || span is BlockQuoteSpan
                || span is HeadingSpan
    }
}
