/*
 * Holds the cache_temp directory path that LoadBitmapTask writes downloaded images into.
 */
package com.zendevia.imageloader.internal

import android.content.Context

internal class BitmapDownloader(
    context: Context
) {
    val cacheDir = getCacheDir(context, "cache_temp")
}
