package com.torbedex.bridge.utils

import com.zendevia.imageloading.ImageLoader

/** The host app's image loader, handed to the SDK at init. */
object FWImageLoaderUtil {
    @Volatile
    private var imageLoader: ImageLoader? = null

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    fun getImageLoader(): ImageLoader? = imageLoader
}
