package com.zendevia.imageloading.firework

import com.zendevia.di.module.DiModule
import com.zendevia.di.module.get
import com.zendevia.di.module.singleProvide
import com.zendevia.imageloading.ImageLoader
import com.zendevia.storage.CacheWindowManager

/**
 * The SDK's own image loader, for when the host app gives none: TorbeDex puts it in the SDK's graph
 * before the config's bindings, so the host app's loader wins.
 */
@Suppress("DEPRECATION")
val imageLoaderModule: DiModule.() -> Unit = {
    singleProvide<CacheWindowManager> { CacheWindowManager(get(), get()) }
    singleProvide<ImageLoader> { FireworkImageLoaderFactory.createInstance(get()) }
}
