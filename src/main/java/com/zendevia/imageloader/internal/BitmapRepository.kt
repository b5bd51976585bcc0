/*
 * Bundles the LRU cache manager and downloader that LoadBitmapTask reads from.
 */
package com.zendevia.imageloader.internal

internal class BitmapRepository(
    val lruCacheManager: LruCacheManager,
    val bitmapDownloader: BitmapDownloader
)
