package com.zendevia.uikit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig

/** An image view that loads its image from a URL through the SDK's image loader. */
class FireworkImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    private var imageLoader: ImageLoader? = null

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    /**
     * Loads the image at the URL, showing the placeholder (if any) until it comes and if it fails. The corners are
     * rounded by the view's outline, which its owner sets with [cornerRadius].
     */
    fun load(url: String?, placeholder: Int?, @Suppress("UNUSED_PARAMETER") cornerRadius: Int) {
        val loader = imageLoader ?: return
        if (url == null) {
            setImageDrawable(null)
            return
        }
        val config = ImageLoaderConfig.Builder().apply { placeholder?.let { placeholder(it).error(it) } }.build()
        loader.load(url, this, config)
    }
}
