package com.zendevia.imageloader.internal

import android.widget.ImageView
import com.zendevia.imageloader.FwImageLoader
import com.zendevia.imageloader.FwImageLoaderListener
import com.zendevia.imageloader.FwImageLoaderOption
import com.zendevia.imageloader.internal.worker.ImageWorkerPool
import com.zendevia.imageloader.transformers.FwImageLoaderTransformer
import com.zendevia.storage.CacheWindowManager

/** Loads through the worker pool, from memory, then disk, then the network. Called on the main thread. */
internal class ImageLoaderImpl(
    private val bitmapRepository: BitmapRepository,
    private val cacheWindowManager: CacheWindowManager,
    private val workerPool: ImageWorkerPool,
) : FwImageLoader {
    override fun load(
        url: String,
        imageView: ImageView,
        imageLoaderOption: FwImageLoaderOption,
        imageTransformers: List<FwImageLoaderTransformer>,
        listener: FwImageLoaderListener?,
    ) {
        workerPool.load(url, ImageViewHolder(imageView, listener, imageLoaderOption, imageTransformers))
    }

    override fun invalidateDiskCacheIfNeeded() {
        if (cacheWindowManager.startNewWindowIfPassed()) bitmapRepository.lruCacheManager.diskCacheManager.clear()
    }
}

/** A view to show a loaded image in, how, and whom to tell. */
internal class ImageViewHolder(
    val imageView: ImageView,
    val listener: FwImageLoaderListener?,
    val options: FwImageLoaderOption,
    val transformers: List<FwImageLoaderTransformer>,
)

/** The size a loaded bitmap is scaled down to fit (0 when the view is not measured yet). */
internal class ImageViewMetaData(val width: Int, val height: Int)
