package com.zendevia.shopping.internal.utils

import android.content.Context
import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.core.text.HtmlCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A product's HTML description as text, its images loaded (at most [maxImageWidth] wide) off the main thread. */
internal class HtmlParser(private val context: Context) {
    var maxImageWidth = 0

    suspend fun parse(html: String, @DrawableRes placeholder: Int): CharSequence = withContext(Dispatchers.IO) {
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, HtmlImageGetter(context, placeholder, maxImageWidth), null)
    }
}

/** The largest size a description's image is decoded at: the width asked, and the screen's height. */
internal class DimensionsHolder(var width: Int, val height: Int)

internal class DimensionsHolderFactory(@Suppress("UNUSED_PARAMETER") getter: HtmlImageGetter) : () -> DimensionsHolder {
    override fun invoke() = DimensionsHolder(0, Resources.getSystem().displayMetrics.heightPixels)
}
