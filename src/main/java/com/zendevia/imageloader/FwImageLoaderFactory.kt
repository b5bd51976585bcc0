/*
 * Builds the image loader's object graph: create wires an ImageLoaderImpl to a BitmapRepository, a
 * new ImageWorkerPool and the caller's CacheWindowManager. The repository, the LRU cache manager,
 * its memory and disk caches and the downloader each sit in a @Volatile field of this object and
 * are reused once set. The worker pool and the loader itself are built anew on every create call.
 * Building the repository builds the LRU manager and downloader, and the LRU manager builds the
 * memory and disk caches first.
 */
package com.zendevia.imageloader

import android.content.Context
import com.zendevia.imageloader.internal.BitmapDownloader
import com.zendevia.imageloader.internal.BitmapRepository
import com.zendevia.imageloader.internal.DiskCacheManager
import com.zendevia.imageloader.internal.ImageLoaderImpl
import com.zendevia.imageloader.internal.LruCacheManager
import com.zendevia.imageloader.internal.MemoryCacheManager
import com.zendevia.imageloader.internal.worker.ImageWorkerPool
import com.zendevia.storage.CacheWindowManager

internal object FwImageLoaderFactory {
    @Volatile
    private var memoryCacheManager: MemoryCacheManager? = null
    private fun createMemoryCacheManager(): MemoryCacheManager {
        if (memoryCacheManager == null) {
            synchronized(this) {
                // Capped at 500 entries and built without a context.
                memoryCacheManager = MemoryCacheManager(
                    maxEntries = 500
                )
            }
        }
        return memoryCacheManager!!
    }

    @Volatile
    private var diskCacheManager: DiskCacheManager? = null
    private fun createDiskCacheManager(context: Context): DiskCacheManager {
        if (diskCacheManager == null) {
            synchronized(this) {
                diskCacheManager = DiskCacheManager(context)
            }
        }
        return diskCacheManager!!
    }

    @Volatile
    private var lruCacheManager: LruCacheManager? = null
    private fun createLruCacheManager(context: Context): LruCacheManager {
        if (lruCacheManager == null) {
            synchronized(this) {
                // Both caches come through their own create methods, so a cache that is already
                // built is reused here.
                lruCacheManager = LruCacheManager(
                    memoryCacheManager = createMemoryCacheManager(),
                    diskCacheManager = createDiskCacheManager(context)
                )
            }
        }
        return lruCacheManager!!
    }

    @Volatile
    private var bitmapDownloader: BitmapDownloader? = null
    private fun createBitmapDownloader(context: Context): BitmapDownloader {
        if (bitmapDownloader == null) {
            synchronized(this) {
                bitmapDownloader = BitmapDownloader(
                    context = context,
                )
            }
        }
        return bitmapDownloader!!
    }

    @Volatile
    private var bitmapRepository: BitmapRepository? = null
    private fun createBitmapRepository(context: Context): BitmapRepository {
        if (bitmapRepository == null) {
            synchronized(this) {
                bitmapRepository = BitmapRepository(
                    lruCacheManager = createLruCacheManager(context),
                    bitmapDownloader = createBitmapDownloader(context)
                )
            }
        }
        return bitmapRepository!!
    }

    private fun createImageWorkerPool(context: Context): ImageWorkerPool {
        // Not cached: each call gets a new pool, which shares the cached repository with the
        // loader.
        return ImageWorkerPool(
            bitmapRepository = createBitmapRepository(context)
        )
    }

    private fun createImageLoader(
        context: Context,
        cacheWindowManager: CacheWindowManager
    ): FwImageLoader {
        return ImageLoaderImpl(
            bitmapRepository = createBitmapRepository(context),
            cacheWindowManager = cacheWindowManager,
            workerPool = createImageWorkerPool(context),
        )
    }

    /**
     * Objects cached by an earlier call keep that call's context, and a later context reaches only
     * parts not yet built.
     */
    fun create(context: Context, cacheWindowManager: CacheWindowManager): FwImageLoader {
        return createImageLoader(context, cacheWindowManager)
    }
}
