/*
 * Resolves a task's bitmap on a background thread from the memory cache, then a disk cache file,
 * then a network download, and posts the outcome to the main thread. A disk hit is copied into the
 * memory cache. A download is decoded with subsampling to the view's bounds and stored through
 * LruCacheManager.put, and its temp file goes to CacheFileAction on the pool. A failure leaves
 * bitmap null, which is still stored on the task and posted.
 */
package com.zendevia.imageloader.internal.worker

import android.graphics.BitmapFactory
import com.zendevia.imageloader.internal.AsyncExecutor
import com.zendevia.imageloader.internal.CacheFileAction
import com.zendevia.imageloader.internal.toKey
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlin.math.roundToInt

internal class LoadBitmapTask(
    private val task: ImageLoadTask
) : () -> Unit {

    override fun invoke() {
        val maxWidth = task.imageViewMetaData.let {
            // A view with no measured size (0 or less) falls back to 256 by 455 pixels.
            if (it.width <= 0) 256 else it.width
        }
        val maxHeight = task.imageViewMetaData.let {
            if (it.height <= 0) 455 else it.height
        }

        val repo = task.bitmapRepository
        val url = task.url
        val lruCacheManager = repo.lruCacheManager
        var bitmap = lruCacheManager.memoryCacheManager.get(url.toKey())

        if (bitmap == null) {
            val diskCacheManager = lruCacheManager.diskCacheManager
            // Holding the disk cache manager's lock keeps this read apart from other code that
            // locks the same object.
            synchronized(diskCacheManager) {
                // Disk cache files are named by the key's hashCode, while the temp file below is
                // named by the key itself.
                val file = File(diskCacheManager.cacheDir,url.toKey().hashCode().toString())
                if (file.exists()){
                    bitmap = BitmapFactory.decodeFile(file.path)
                }
            }
            if (bitmap != null) {
                lruCacheManager.memoryCacheManager.put(url.toKey(), bitmap)
            }
        }

        if (bitmap == null) {
            val downloader = repo.bitmapDownloader
            val targetRequestCacheDir = File(downloader.cacheDir)
            if (!targetRequestCacheDir.exists()) {
                targetRequestCacheDir.mkdirs()
            }

            val targetFile = File(targetRequestCacheDir, url.toKey())

            try {
                val urlObj = URL(url)
                val conn = urlObj.openConnection()
                conn.connect()

                val inputStream = conn.inputStream
                FileOutputStream(targetFile).use { output ->
                    inputStream.use { input ->
                        output.write(input.readBytes())
                    }
                }
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(targetFile.path, options)

                val imageWidth = options.outWidth
                val imageHeight = options.outHeight

                var inSampleSize = 1
                if (imageHeight > maxHeight || imageWidth > maxWidth) {
                    // Worked example: a 2000x1000 image into 256x455 gives 1000/455, which rounds
                    // to 2, and 2000/256 = 7.8, which rounds to 8. The smaller factor, 2, is kept,
                    // so the decode is about 1000x500.
                    inSampleSize = (imageHeight.toFloat() / maxHeight.toFloat()).roundToInt()
                    val widthSize = (imageWidth.toFloat() / maxWidth.toFloat()).roundToInt()

                    if (inSampleSize >= widthSize) {
                        inSampleSize = widthSize
                    }
                }

                options.inSampleSize = inSampleSize
                options.inJustDecodeBounds = false
                bitmap = BitmapFactory.decodeFile(targetFile.path, options)

                // Handed to the pool without waiting, so the copy does not delay posting the
                // bitmap.
                AsyncExecutor.execute(CacheFileAction(targetFile))
            } catch (e: Exception) {
                // Download or decode failed; the bitmap stays as it is
            }

            if (bitmap != null) {
                lruCacheManager.put(url.toKey(), bitmap)
            }
        }

        task.bitmap = bitmap
        AsyncExecutor.postToMain(
            PostBitmapTask(task)
        )
    }
}
