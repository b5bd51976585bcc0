/*
 * Translates calls on the app's ImageLoader interface into FwImageLoader calls. load reads the
 * placeholder, error image and shape from ImageLoaderConfig. It builds an FwRoundedCorner and an
 * FwImageLoaderOption with caching switched on, picks a transformer list from the shape, and
 * forwards the loader's start, success and error events to the config's callbacks. Disk-cache
 * invalidation is passed straight through.
 */
package com.zendevia.imageloading.firework.internal

import android.widget.ImageView
import com.zendevia.imageloader.FwImageLoader
import com.zendevia.imageloader.FwImageLoaderListener
import com.zendevia.imageloader.FwImageLoaderOption
import com.zendevia.imageloader.FwRoundedCorner
import com.zendevia.imageloader.transformers.FwImageLoaderCircleTransformer
import com.zendevia.imageloader.transformers.FwImageLoaderRoundedCornerTransformer
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape

/**
 * Adapter to map [com.zendevia.imageloading.ImageLoader] to [FwImageLoader]
 * @property loader is [FwImageLoader]
 */
internal class ImageLoaderAdapter(private val loader: FwImageLoader) : ImageLoader {
    override fun load(
        imageUrl: String,
        imageView: ImageView,
        imageLoaderConfig: ImageLoaderConfig,
    ) {
        // An empty URL returns without touching the loader, so no placeholder is set and none of
        // the config callbacks run.
        if (imageUrl.isEmpty()) return
        val placeholderResId = imageLoaderConfig.placeholderResId
        val errorImageResId = imageLoaderConfig.errorResId
        val imageViewShape = imageLoaderConfig.imageViewShape
        // Only RoundedCorner carries per-corner flags. For Circular or None this cast yields null,
        // so all four flags fall back to false and the radius to 0f; a Circular shape gives
        // FwRoundedCorner(false, false, false, false, 0f).
        val roundingAreas = imageViewShape as? ImageViewShape.RoundedCorner
        val roundTopLeft = roundingAreas?.roundTopLeftCorner ?: false
        val roundTopRight = roundingAreas?.roundTopRightCorner ?: false
        val roundBottomLeft = roundingAreas?.roundBottomLeftCorner ?: false
        val roundBottomRight = roundingAreas?.roundBottomRightCorner ?: false
        val radius = roundingAreas?.radius ?: 0f
        val roundedCorner = FwRoundedCorner(
            roundTopLeft = roundTopLeft,
            roundTopRight = roundTopRight,
            roundBottomRight = roundBottomRight,
            roundBottomLeft = roundBottomLeft,
            radius = radius,
        )
        // Caching is requested on every load, whatever the config holds.
        val imageOptions = FwImageLoaderOption(
            placeholderResId = placeholderResId,
            errorResImageId = errorImageResId,
            cacheImage = true,
            roundedCorner = roundedCorner,
        )
        // The per-corner flags reach the loader only through roundedCorner in the options; the
        // rounded-corner transformer below receives just the radius. The when has no else branch,
        // so any new ImageViewShape case needs its own branch here.
        loader.load(
            url = imageUrl,
            imageView = imageView,
            imageLoaderOption = imageOptions,
            imageTransformers = when (imageViewShape) {
                is ImageViewShape.Circular -> listOf(FwImageLoaderCircleTransformer())
                is ImageViewShape.None -> listOf()
                is ImageViewShape.RoundedCorner -> listOf(
                    FwImageLoaderRoundedCornerTransformer(
                        radius = (imageLoaderConfig.imageViewShape as? ImageViewShape.RoundedCorner)?.radius ?: 0f,
                    ),
                )
            },
            listener = { action ->
                when (action) {
                    FwImageLoaderListener.Action.ON_START -> imageLoaderConfig.onLoading.invoke()
                    FwImageLoaderListener.Action.ON_SUCCESS -> imageLoaderConfig.onLoadCompleted.invoke()
                    // The listener delivers only an action and no cause, so the failure callback
                    // always gets null.
                    FwImageLoaderListener.Action.ON_ERROR -> imageLoaderConfig.onLoadFailed.invoke(null)
                }
            },
        )
    }

    override fun invalidateDiskCacheIfNeeded() {
        loader.invalidateDiskCacheIfNeeded()
    }
}
