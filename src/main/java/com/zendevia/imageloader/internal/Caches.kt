package com.zendevia.imageloader.internal

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

/** The last [maxEntries] bitmaps used, by key. */
internal class MemoryCacheManager(maxEntries: Int) {
    private val cache = LruCache<String, Bitmap>(maxEntries)

    fun get(key: String): Bitmap? = cache.get(key)

    fun put(key: String, bitmap: Bitmap) {
        cache.put(key, bitmap)
    }
}

/** Bitmaps kept as files under the app's cache, named by their key's hash. */
internal class DiskCacheManager(context: Context) {
    val cacheDir = getCacheDir(context, "fw_image_cache")

    @Synchronized
    fun put(key: String, bitmap: Bitmap) {
        FileOutputStream(File(cacheDir, key.hashCode().toString())).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Synchronized
    fun clear() {
        File(cacheDir).listFiles()?.forEach { it.delete() }
    }
}

/** Each bitmap loaded goes to memory and to disk. */
internal class LruCacheManager(val memoryCacheManager: MemoryCacheManager, val diskCacheManager: DiskCacheManager) {
    fun put(key: String, bitmap: Bitmap) {
        memoryCacheManager.put(key, bitmap)
        diskCacheManager.put(key, bitmap)
    }
}

/** The folder [name] under the app's cache, made if missing. */
internal fun getCacheDir(context: Context, name: String): String = File(context.cacheDir, name).apply { mkdirs() }.path

/** A URL's key: a name that is safe for a file. */
internal fun String.toKey(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

/** Drops a downloaded file once its bitmap is decoded and cached. */
internal class CacheFileAction(private val file: File) : () -> Unit {
    override fun invoke() {
        file.delete()
    }
}
