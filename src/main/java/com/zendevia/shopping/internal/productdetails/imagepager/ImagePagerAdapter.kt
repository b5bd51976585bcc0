/*
 * Shows ImagePagerItem URLs as pages, one image per page. Each image is loaded through imageLoader
 * with the same placeholder for loading and for failure, and rows come straight from the items
 * list.
 */
package com.zendevia.shopping.internal.productdetails.imagepager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingImagePagerItemBinding

internal class ImagePagerAdapter(
    val imageLoader: ImageLoader
) : RecyclerView.Adapter<ImagePagerViewHolder>() {
    /**
     * Read by position on each bind and sized by getItemCount. A change to this list shows on
     * screen only after the adapter is notified.
     */
    internal val items = arrayListOf<ImagePagerItem>()

    override fun onBindViewHolder(holder: ImagePagerViewHolder, position: Int) {
        val item = items[position]

        val imageOptions = ImageLoaderConfig.Builder()
            .placeholder(R.drawable.fw_shopping__product_placeholder)
            .error(R.drawable.fw_shopping__product_placeholder)

        holder.adapter.imageLoader.load(item.url, holder.binding.ivImage, imageOptions.build())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePagerViewHolder {
        val binding = FwShoppingImagePagerItemBinding.inflate(LayoutInflater.from(parent.context),
            parent, false)
        return ImagePagerViewHolder(this, binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
