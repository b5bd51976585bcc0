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

    override fun bind(item: DetailsListItem) {
        // Throws ClassCastException if any other item type is bound here.
        item as VariantItem
        val context = binding.root.context
        binding.tvTitle.text = item.title
        // Title and subtitle share textColorRes, and both dividers share dividerColorRes.
        binding.tvTitle.setTextColor(ContextCompat.getColor(context, item.colors.textColorRes()))
        binding.tvSubTitle.text = item.subtitle
        binding.tvSubTitle.setTextColor(ContextCompat.getColor(context, item.colors.textColorRes()))
        binding.ivArrowRight.setTintFromColorRes(item.colors.iconColorRes())
        binding.dividerBottom.setBackgroundColor(
            ContextCompat.getColor(
                context, item.colors.dividerColorRes()
            )
        )
        binding.dividerTop.setBackgroundColor(
            ContextCompat.getColor(
                context, item.colors.dividerColorRes()
            )
        )
        // The label's isGone follows isUnavailable directly.
        binding.tvUnavailable.isGone = item.isUnavailable

        // The listener is replaced on every bind, so it always refers to the item currently bound.
        binding.root.setOnSingleClick(VariantClickListener(presenter, item))
    }

}
