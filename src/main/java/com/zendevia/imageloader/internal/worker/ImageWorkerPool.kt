package com.zendevia.imageloader.internal.worker

import com.zendevia.imageloader.FwImageLoaderListener
import com.zendevia.imageloader.internal.BitmapRepository
import com.zendevia.imageloader.internal.ImageViewHolder
import com.zendevia.imageloader.internal.ImageViewMetaData

/**
 * The loads in flight, by URL: a view asking for a URL already loading joins that load, and a view
 * leaves the load it asked for before.
 */
internal class ImageWorkerPool(private val bitmapRepository: BitmapRepository) {
    private val tasks = mutableMapOf<String, ImageLoadTask>()

    fun load(url: String, target: ImageViewHolder) {
        tasks.values.forEach { it.targets.remove(target.imageView) }
        tasks.values.removeAll { it.targets.isEmpty() || it.pendingFuture?.isDone == true }
        val running = tasks[url]
        if (running != null) {
            running.targets[target.imageView] = target
            return
        }
        val task = ImageLoadTask(url, ImageViewMetaData(target.imageView.width, target.imageView.height), bitmapRepository)
        task.targets[target.imageView] = target
        tasks[url] = task
        task.run()
    }
}

/** Shows a task's bitmap in its views, else their error image, and tells their listeners. Run on the main thread. */
internal class PostBitmapTask(private val task: ImageLoadTask) : () -> Unit {
    override fun invoke() {
        val bitmap = task.bitmap
        for ((_, target) in task.targets) {
            if (bitmap != null) {
                target.imageView.setImageBitmap(target.transformers.fold(bitmap) { shown, transformer -> transformer.transform(shown) })
                target.listener?.onAction(FwImageLoaderListener.Action.ON_SUCCESS)
            } else {
                target.options.errorResImageId?.let { target.imageView.setImageResource(it) }
                target.listener?.onAction(FwImageLoaderListener.Action.ON_ERROR)
            }
        }
    }
}
