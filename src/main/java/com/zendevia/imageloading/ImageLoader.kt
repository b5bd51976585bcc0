package com.zendevia.imageloading

import android.widget.ImageView

/** Loads the SDK's images (posters, thumbnails, product images) into views; the host app may hand in its own. */
interface ImageLoader {
    fun load(imageUrl: String, imageView: ImageView, imageLoaderConfig: ImageLoaderConfig)

    fun invalidateDiskCacheIfNeeded()
}

sealed class ImageViewShape {
    object None : ImageViewShape()

    object Circular : ImageViewShape()

    data class RoundedCorner(
        val roundTopLeftCorner: Boolean,
        val roundTopRightCorner: Boolean,
        val roundBottomLeftCorner: Boolean,
        val roundBottomRightCorner: Boolean,
        val radius: Float,
    ) : ImageViewShape()
}

/** How one image is shown: placeholder and error images, shape, and what to call as it loads. */
class ImageLoaderConfig private constructor(
    val placeholderResId: Int?,
    val errorResId: Int?,
    val imageViewShape: ImageViewShape,
    val onLoading: () -> Unit,
    val onLoadCompleted: () -> Unit,
    val onLoadFailed: (Throwable?) -> Unit,
) {
    class Builder {
        private var placeholderResId: Int? = null
        private var errorResId: Int? = null

        fun placeholder(resId: Int) = apply { placeholderResId = resId }
        fun error(resId: Int) = apply { errorResId = resId }

        fun build() = ImageLoaderConfig(placeholderResId, errorResId, ImageViewShape.None, {}, {}, {})
    }
}
