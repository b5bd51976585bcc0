/*
 * Binds the product details rows to views. ProductDetailsAdapter maps each row class to a view
 * type number, inflates the matching binding in onCreateViewHolder and calls the holder's bind
 * with the row. The title and colour holders set texts, colours and visibility from the row, and
 * send link and colour taps through the presenter to the view model.
 */
package com.zendevia.shopping.internal.productdetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsColorSelectorBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsDescriptionBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsHeaderBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsOptionsBinding
import com.zendevia.shopping.databinding.FwShoppingItemProductTitleBinding
import com.zendevia.shopping.internal.productdetails.colorselector.ColorAdapter
import com.zendevia.utility.setOnSingleClick

/** The product's name, its price (and the original one, struck through) and the link to its page. */
internal class ProductTitleViewHolder(
    private val presenter: ProductDetailsPresenter,
    private val binding: FwShoppingItemProductTitleBinding,
) : BaseProductDetailsViewHolder(binding.root) {
    override fun bind(item: ProductDetailsItemUiState) {
        // The adapter hands this holder only ProductHeaderItem rows, so the cast holds.
        item as ProductHeaderItem
        val context = binding.root.context
        binding.tvProductTitle.text = item.title
        binding.tvProductTitle.setTextColor(ContextCompat.getColor(context, item.textColorRes))
        binding.tvPrice.text = item.priceRegular
        binding.tvPrice.setTextColor(ContextCompat.getColor(context, item.textColorRes))
        binding.tvPrice.isVisible = !item.hidePrice
        binding.tvOriginalPrice.text = item.priceOriginal
        binding.tvOriginalPrice.setTextColor(ContextCompat.getColor(context, item.originalColorRes))
        // The original price shows only when prices are shown and its text is non-empty. For
        // example, hidePrice false with an empty priceOriginal leaves only the current price
        // visible.
        binding.tvOriginalPrice.isVisible = !item.hidePrice && item.priceOriginal.isNotEmpty()
        binding.button.isVisible = item.isLinkButtonVisible
        // The listener is set again on every bind, so a recycled holder never keeps an earlier
        // row's handler.
        binding.button.setOnSingleClick { presenter.viewModel.onLinkClicked() }
    }
}

/** The product's colours, each by its image; tapping one chooses it. */
internal class ColorSelectorViewHolder(
    presenter: ProductDetailsPresenter,
    private val binding: FwShoppingItemProductDetailsColorSelectorBinding,
    imageLoader: ImageLoader,
) : BaseProductDetailsViewHolder(binding.root) {
    /**
     * Made once per holder; colour taps go to onColorClicked, whatever row the holder was last
     * bound to.
     */
    private val adapter = ColorAdapter(imageLoader) { presenter.viewModel.onColorClicked(it) }

    init {
        // Colours scroll sideways, with the first colour at the start.
        binding.rvColorImages.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.rvColorImages.adapter = adapter
    }

    override fun bind(item: ProductDetailsItemUiState) {
        item as ColorSelectorItem
        val context = binding.root.context
        binding.tvColorLabel.setTextColor(ContextCompat.getColor(context, item.info.titleTextColorRes))
        binding.tvColorValue.text = item.info.selectedColorName
        binding.tvColorValue.setTextColor(ContextCompat.getColor(context, item.info.subtitleTextColorRes))
        binding.divider.setBackgroundColor(ContextCompat.getColor(context, item.dividerColorRes))
        // Replaces the shown colours with the row's list.
        adapter.submitList(item.info.data)
    }
}

/** The rows of a product's details, one view holder per kind of row. */
internal class ProductDetailsAdapter(
    private val presenter: ProductDetailsPresenter,
    private val imageLoader: ImageLoader,
) : RecyclerView.Adapter<BaseProductDetailsViewHolder>() {
    var items: List<ProductDetailsItemUiState> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows, since no diff is made.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * These numbers must stay in step with the cases of onCreateViewHolder. The when is exhaustive
     * over the sealed rows, so a new row class fails to compile until it gets a number.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ImageGalleryItem -> 0
        is ProductHeaderItem -> 1
        is ColorSelectorItem -> 2
        is VariantItem -> 3
        is ProductDescriptionItem -> 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProductDetailsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // parent is passed for layout params only; RecyclerView attaches the item view itself.
            0 -> ProductDetailsHeaderViewHolder(FwShoppingItemProductDetailsHeaderBinding.inflate(inflater, parent, false), imageLoader)
            1 -> ProductTitleViewHolder(presenter, FwShoppingItemProductTitleBinding.inflate(inflater, parent, false))
            2 -> ColorSelectorViewHolder(presenter, FwShoppingItemProductDetailsColorSelectorBinding.inflate(inflater, parent, false), imageLoader)
            // Any other type, in practice 4, is the description row.
            3 -> ProductDetailsOptionsViewHolder(presenter, FwShoppingItemProductDetailsOptionsBinding.inflate(inflater, parent, false))
            else -> ProductDetailsDescriptionViewHolder(presenter, FwShoppingItemProductDetailsDescriptionBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseProductDetailsViewHolder, position: Int) = holder.bind(items[position])
}
