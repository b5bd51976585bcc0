/*
 * Prepares every registered target view for a load on the thread that calls run, then hands the
 * fetch to LoadBitmapTask on the background pool. targets maps a key to each ImageViewHolder
 * waiting for this URL. pendingFuture keeps the submitted work, and bitmap receives the result
 * before PostBitmapTask is posted to the main thread.
 */
package com.zendevia.imageloader.internal.worker

import android.graphics.Bitmap
import android.widget.ImageView
import com.zendevia.imageloader.FwImageLoaderListener
import com.zendevia.imageloader.internal.AsyncExecutor
import com.zendevia.imageloader.internal.BitmapRepository
import com.zendevia.imageloader.internal.ImageViewHolder
import com.zendevia.imageloader.internal.ImageViewMetaData

internal class ImageLoadTask(
    val url: String,
    val imageViewMetaData: ImageViewMetaData,
    val bitmapRepository: BitmapRepository,
) : Runnable {
    val targets = mutableMapOf<Any, ImageViewHolder>()
    var pendingFuture: java.util.concurrent.Future<*>? = null
    var bitmap: Bitmap? = null
    override fun run() {
        for ((_, target) in targets) {
            // Clear image from ImageView in case no fall back image
            target.imageView.setImageDrawable(null)
            target.listener?.onAction(FwImageLoaderListener.Action.ON_START)
            if (target.options.centerCrop) {
                target.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            // Set after the drawable is cleared, so a placeholder, when given, replaces the empty
            // image.
            target.options.placeHolderInt?.let {
                target.imageView.setImageResource(it)
            }
        }

        pendingFuture = AsyncExecutor.submit(
            LoadBitmapTask(this)
        )
    }
}
