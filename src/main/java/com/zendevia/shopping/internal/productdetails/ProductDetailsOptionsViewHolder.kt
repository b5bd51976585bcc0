/*
 * Binds one product variant row. It shows the variant's name and value and colours the texts,
 * arrow and both dividers from the item's theme. It toggles the unavailable label and attaches a
 * click listener that carries the presenter and this item. Each bind resets every view, so a
 * recycled row keeps nothing from its previous item.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.zendevia.shopping.internal.setTintFromColorRes
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsOptionsBinding
import com.zendevia.utility.setOnSingleClick

internal class ProductDetailsOptionsViewHolder(
    private val presenter: ProductDetailsPresenter,
    private val binding: FwShoppingItemProductDetailsOptionsBinding
) : BaseProductDetailsViewHolder(parentView = binding.root) {

    override fun bind(item: ProductDetailsItemUiState) {
        item as VariantItem
        val context = binding.root.context
        binding.tvTitle.text = item.name
        // The title and subtitle both use the theme's text colour.
        binding.tvTitle.setTextColor(ContextCompat.getColor(context, item.theme.textColorRes()))
        binding.tvSubTitle.text = item.value
        binding.tvSubTitle.setTextColor(ContextCompat.getColor(context, item.theme.textColorRes()))
        binding.ivArrowRight.setTintFromColorRes(item.theme.iconColorRes())
        binding.dividerBottom.setBackgroundColor(
            ContextCompat.getColor(
                context, item.theme.dividerColorRes()
            )
        )
        // The top and bottom dividers use the same theme colour.
        binding.dividerTop.setBackgroundColor(
            ContextCompat.getColor(
                context, item.theme.dividerColorRes()
            )
        )
        // The label shows only for a value that can't be bought.
        binding.tvUnavailable.isGone = item.isAvailable

        // The listener is rebuilt on each bind with the current item, so a recycled row acts on
        // the item it shows.
        binding.root.setOnSingleClick(VariantClickListener(presenter, item))
    }

}
