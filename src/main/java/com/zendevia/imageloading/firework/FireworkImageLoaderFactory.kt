/*
 * Builds the default ImageLoader by pulling a CacheWindowManager from the global DI scope, passing
 * it with the context to FwImageLoaderFactory, and wrapping the resulting loader in
 * ImageLoaderAdapter. The lookup has to succeed before any loader is created; if the scope returns
 * null, creation stops with an IllegalStateException.
 */
package com.zendevia.imageloading.firework

import android.content.Context
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.imageloader.FwImageLoaderFactory
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.firework.internal.ImageLoaderAdapter
import com.zendevia.storage.CacheWindowManager

/**
 * Factory for creating the default ImageLoader implementation.
 * @See [ImageLoader] for more information
 */
@Deprecated("Use GlideImageLoaderFactory or PicassoImageLoaderFactory instead")
object FireworkImageLoaderFactory {
    @Deprecated("Use GlideImageLoaderFactory or PicassoImageLoaderFactory instead")
    fun createInstance(context: Context): ImageLoader {
        val key: Key<CacheWindowManager> = createKey("", CacheWindowManager::class.java)
        // The provider returns an untyped value, so it is cast after the null check. A missing
        // binding throws here, before the cast runs.
        val cacheWindowManager = (
            GlobalDiScope.provide(key, ParametersHolder())
                ?: throw IllegalStateException("No value found for type ${CacheWindowManager::class.java}")
            ) as CacheWindowManager
        val fwImageLoader = FwImageLoaderFactory.create(context, cacheWindowManager)
        // Callers only ever see the ImageLoader interface, never the FwImageLoader it wraps.
        return ImageLoaderAdapter(fwImageLoader)
    }
}
