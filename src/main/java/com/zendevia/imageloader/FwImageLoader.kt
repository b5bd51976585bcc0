package com.zendevia.imageloader

import android.widget.ImageView
import com.zendevia.imageloader.transformers.FwImageLoaderTransformer

/** The SDK's own image loader: images from the network, kept in memory and on disk. */
interface FwImageLoader {
    fun load(
        url: String,
        imageView: ImageView,
        imageLoaderOption: FwImageLoaderOption,
        imageTransformers: List<FwImageLoaderTransformer>,
        listener: FwImageLoaderListener?,
    )

    /** Drops the images kept on disk once their cache window has passed. */
    fun invalidateDiskCacheIfNeeded()
}

fun interface FwImageLoaderListener {
    fun onAction(action: Action)

    enum class Action { ON_START, ON_SUCCESS, ON_ERROR }
}

/** How an image is shown: the images while it loads and when it fails, and its corners. */
data class FwImageLoaderOption(
    val placeholderResId: Int?,
    val errorResImageId: Int?,
    val cacheImage: Boolean,
    val roundedCorner: FwRoundedCorner,
    val centerCrop: Boolean = false,
) {
    val placeHolderInt: Int? get() = placeholderResId
}

data class FwRoundedCorner(
    val roundTopLeft: Boolean,
    val roundTopRight: Boolean,
    val roundBottomRight: Boolean,
    val roundBottomLeft: Boolean,
    val radius: Float,
)
