/*
 * Binds one ProductItem into a product row: title, price visibility, key-moment badge,
 * availability styling, image and click handling. Availability styling is delegated to the
 * adapter, so every row follows one rule. The click handler gets the same availability flag, so
 * taps on unavailable rows post nothing.
 */
package com.zendevia.shopping.internal.products

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.databinding.FwShoppingItemProductBinding
import com.zendevia.utility.setOnSingleClick

internal class ProductViewHolder(
  private val adapter: ProductsAdapter,
  private val binding: FwShoppingItemProductBinding,
) : RecyclerView.ViewHolder(binding.root) {
  fun bind(item: ProductItem) {
    binding.tvTitle.text = item.title
    binding.tvSubTitle.text = item.subtitle

    // Visibility is set on every bind, so a recycled row is reset to this item's hidePrice rather
    // than keeping the last one.
    binding.tvSubTitle.isVisible = !item.hidePrice

    binding.keyMoment.init(isDarkTheme = item.theme == ShoppingTheme.DARK)
    binding.keyMoment.isVisible = item.hasKeyMoment
    binding.keyMoment.setOnClickListener { item.onKeyMomentClick?.invoke() }

    // Handle availability
    val available = item.product.isAvailable()
    adapter.applyAvailability(binding, available, item.textColorRes)

    // When imageUrl is null the placeholder is set directly, so a recycled row does not keep the
    // previous product's image. With a URL, the loader is given the same placeholder for loading
    // and for errors.
    item.imageUrl?.let { imageUrl ->
      val imageLoaderConfig = ImageLoaderConfig.Builder()
        .placeholder(com.zendevia.shopping.R.drawable.fw_shopping__product_placeholder)
        .error(com.zendevia.shopping.R.drawable.fw_shopping__product_placeholder)
        .build()

      adapter.imageLoader.load(
        imageUrl,
        binding.ivProductIcon,
        imageLoaderConfig,
      )
    } ?: binding.ivProductIcon.setImageResource(com.zendevia.shopping.R.drawable.fw_shopping__product_placeholder)

    // A new handler is built on each bind, so it captures this item and the availability computed
    // just above.
    binding.root.setOnSingleClick(
      ProductClickHandler(
        available = available,
        adapter = adapter,
        item = item,
      ),
    )
  }
}
