/*
 * Holds the product rows in a list that the fragment replaces wholesale, and renders each row
 * through a ProductViewHolder. The adapter also owns the image loader and the availability styling
 * that holders call back into. It keeps the fragment as its click listener, so click handlers can
 * reach the view model through it.
 */
package com.zendevia.shopping.internal.products

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.databinding.FwShoppingItemProductBinding
import com.zendevia.uikit.R

internal class ProductsAdapter(
  val imageLoader: ImageLoader,
  onProductClickListener: ProductsFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * The fragment is stored under the ProductClickListener type. ProductClickHandler casts it back
   * to ProductsFragment.
   */
  val onProductClickListener: ProductClickListener = onProductClickListener
  val items = ArrayList<ProductItem>()

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int,
  ): RecyclerView.ViewHolder {
    val binding = FwShoppingItemProductBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false,
    )
    // Holders receive the adapter itself, so bind can reach applyAvailability and imageLoader.
    return ProductViewHolder(this, binding)
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int,
  ) {
    (holder as ProductViewHolder).bind(items[position])
  }

  override fun getItemCount(): Int = items.size

  fun applyAvailability(
    binding: FwShoppingItemProductBinding,
    available: Boolean,
    textColorRes: Int,
  ) {
    binding.apply {
      val context = root.context

      // Unavailable rows ignore the theme colour. For example, available=false gives fw__text_grey
      // for the title, the subtitle and the sold-out label alike.
      val colorRes = if (available) textColorRes else R.color.fw__text_grey
      val color = ContextCompat.getColor(context, colorRes)

      tvTitle.setTextColor(color)
      tvSubTitle.setTextColor(color)

      soldOutOverlay.isVisible = !available
      tvSoldOut.isVisible = !available

      tvSoldOut.setTextColor(color)

      // Only available rows get the ripple foreground. Unavailable rows clear it, so a recycled
      // row drops any earlier ripple.
      root.foreground = if (available) {
        ContextCompat.getDrawable(
          root.context,
          com.zendevia.shopping.R.drawable.fw_shopping__ripple_rounded,
        )
      } else {
        null
      }
    }
  }
}
