/*
 * Defines the row models of the product details list, one class per kind of row under a sealed
 * interface, so a when over them can be exhaustive. Alongside them are the items wrapper, the
 * image order comparator, the scroll event, the presenter, the base view holder and the option
 * click listener. Rows carry colour resources chosen per theme and, for options, the
 * ProductAttribute that a tap concerns.
 */
package com.zendevia.shopping.internal.productdetails

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.product.ProductImage
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.ProductAttribute
import com.zendevia.shopping.internal.productdetails.colorselector.ColorItem
import com.zendevia.shopping.internal.productdetails.colorselector.ColorSelectorInfo
import com.zendevia.shopping.internal.utils.HtmlParser
import kotlinx.coroutines.CoroutineScope

/** A row of a product's details: its gallery, header, colours, one per option, and its description. */
internal sealed interface ProductDetailsItemUiState {
    val id: String
}

internal data class DetailsUiState(val items: List<ProductDetailsItemUiState>)

internal data class ImageGalleryItem(
    override val id: String,
    val images: List<ProductImage>,
    val selectedPosition: Int,
    val theme: ShoppingTheme,
    val isKeyMomentVisible: Boolean,
    val onKeyMomentClick: (() -> Unit)?,
) : ProductDetailsItemUiState

/**
 * hidePrice hides both price labels in the title row; priceOriginal is also hidden when it is
 * empty.
 */
internal data class ProductHeaderItem(
    override val id: String,
    val title: String?,
    val priceRegular: String,
    val priceOriginal: String,
    val isLinkButtonVisible: Boolean,
    val textColorRes: Int,
    val originalColorRes: Int,
    val hidePrice: Boolean,
) : ProductDetailsItemUiState

internal data class ColorSelectorItem(
    override val id: String,
    val info: ColorSelectorInfo,
    val dividerColorRes: Int,
) : ProductDetailsItemUiState

/** An option of the product with the value chosen; tapping it shows the option's values. */
internal data class VariantItem(
    override val id: String,
    val name: String,
    val value: String,
    val isAvailable: Boolean,
    val theme: Colors,
    val attribute: ProductAttribute,
) : ProductDetailsItemUiState {
    /**
     * Colour resource ids for the option row's text, arrow icon and divider.
     */
    class Colors(private val text: Int, private val icon: Int, private val divider: Int) {
        fun textColorRes() = text

        fun iconColorRes() = icon

        fun dividerColorRes() = divider
    }

    companion object {
        /**
         * DARK and LIGHT share the arrow colour and differ in their text selector and divider.
         */
        val DARK = Colors(R.color.fw_shopping__white_text_selector, R.color.fw_shopping__arrows_color, R.color.fw_shopping__divider_color_dark_theme)
        val LIGHT = Colors(R.color.fw_shopping__grey_text_selector, R.color.fw_shopping__arrows_color, R.color.fw_shopping__divider_color_light_theme)
    }
}

internal data class ProductDescriptionItem(
    override val id: String,
    val description: String,
    val titleTextColorRes: Int,
    val descriptionTextColorRes: Int,
) : ProductDetailsItemUiState

/** A product's images in their position's order, those without one last. */
internal class ImageOrderComparator : Comparator<ProductImage> {
    /**
     * Images without a position compare as Int.MAX_VALUE and so sort after positioned ones. For
     * example, positions 2, null, 0 sort as 0, 2, null.
     */
    override fun compare(first: ProductImage, second: ProductImage) =
        compareValues(first.position ?: Int.MAX_VALUE, second.position ?: Int.MAX_VALUE)
}

/**
 * Base of the events that the fragment answers by smooth-scrolling its list to position.
 */
internal open class ProductDetailsEvent(val position: Int) {
    /** The details scroll to the row at [position]. */
    class ScrollToItem(position: Int) : ProductDetailsEvent(position)
}

/** What the details' rows share: where they parse descriptions, and the view model their taps go to. */
internal class ProductDetailsPresenter(
    val scope: CoroutineScope,
    val htmlParser: HtmlParser,
    val viewModel: ProductDetailsViewModel,
)

/**
 * bind takes any row; each subclass casts it to the row type that its view type stands for.
 */
internal abstract class BaseProductDetailsViewHolder(parentView: View) : RecyclerView.ViewHolder(parentView) {
    abstract fun bind(item: ProductDetailsItemUiState)
}

internal class VariantClickListener(
    private val presenter: ProductDetailsPresenter,
    private val item: VariantItem,
) : (View) -> Unit {
    /**
     * Forwards the tapped option row, with its attribute, to the view model.
     */
    override fun invoke(view: View) = presenter.viewModel.onVariantClicked(item)
}
