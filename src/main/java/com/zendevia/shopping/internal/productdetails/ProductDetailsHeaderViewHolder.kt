/*
 * Binds a product image gallery row. It themes and shows or hides the key-moment view, then fills
 * a fresh ImagePagerAdapter with the non-blank image URLs. It sets the page indicator and swaps
 * the pager's page-change callback. The previous callback is unregistered on each bind, so a
 * reused holder keeps only one registered.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.core.view.isVisible
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsHeaderBinding
import com.zendevia.shopping.internal.productdetails.imagepager.ImagePagerAdapter
import com.zendevia.shopping.internal.productdetails.imagepager.ImagePagerItem
import com.zendevia.shopping.internal.productdetails.imagepager.ImagePagerPageCallback

internal class ProductDetailsHeaderViewHolder(
    private val binding: FwShoppingItemProductDetailsHeaderBinding,
    private val imageLoader: ImageLoader
) : BaseProductDetailsViewHolder(
    parentView = binding.root
) {

    /**
     * Remembers the callback from the last bind, so that it can be unregistered before a new one
     * is added.
     */
    private var pageCallback: ImagePagerPageCallback? = null

    override fun bind(item: ProductDetailsItemUiState) {
        item as ImageGalleryItem

        binding.keyMoment.init(item.theme == ShoppingTheme.DARK)
        binding.keyMoment.isVisible = item.isKeyMomentVisible
        binding.keyMoment.setOnClickListener {
            // The handler is read at click time, and when it is null the click does nothing.
            item.onKeyMomentClick?.invoke()
        }

        val imagePager = binding.imagePager
        // A new adapter is created on every bind, and its items are replaced in full.
        val adapter = ImagePagerAdapter(imageLoader)
        imagePager.binding.rvImagePager.adapter = adapter
        // Blank URLs are dropped before counting. For example, three URLs with one blank give two
        // pages and the indicator shows "1/2".
        val pagerItems = item.images
            .filter { it.url.isNotBlank() }
            .map { ImagePagerItem(it.url) }
        adapter.items.clear()
        adapter.items.addAll(pagerItems)
        adapter.notifyDataSetChanged()

        // With zero or one image the indicator is hidden, and otherwise it starts at the first
        // page.
        if (pagerItems.size <= 1) {
            imagePager.binding.tvPageIndicator.isVisible = false
        } else {
            imagePager.binding.tvPageIndicator.text = "1/${adapter.items.size}"
        }

        // Without this step, callbacks from earlier binds would stay on the recycled pager and
        // also react to page changes.
        pageCallback?.let { imagePager.binding.rvImagePager.unregisterOnPageChangeCallback(it) }
        val callback = ImagePagerPageCallback(imagePager, adapter)
        pageCallback = callback
        imagePager.binding.rvImagePager.registerOnPageChangeCallback(callback)
    }
}
