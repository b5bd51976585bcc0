package com.zendevia.shopping.internal.productdetails.colorselector

import androidx.recyclerview.widget.DiffUtil
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.shopping.R

/** A colour of the product, shown by the image of its first unit. */
internal data class ColorItem(
    val option: ProductUnitOption,
    val image: ProductImage,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val theme: ColorItem.ColorResources,
) {
    /** A theme's frames of a colour: selected, and unavailable. */
    class ColorResources(val selectedBackgroundRes: Int, val backgroundRes: Int)

    companion object {
        val DARK = ColorResources(
            R.drawable.fw_shopping__shape_product_color_selected_dark_theme,
            R.drawable.fw_shopping__shape_product_color_not_available_dark_theme,
        )
        val LIGHT = ColorResources(
            R.drawable.fw_shopping__shape_product_color_selected_light_theme,
            R.drawable.fw_shopping__shape_product_color_not_available_light_theme,
        )
    }
}

internal data class ColorSelectorInfo(
    val titleTextColorRes: Int,
    val subtitleTextColorRes: Int,
    val selectedColorName: String,
    val data: List<ColorItem>,
)

internal typealias ColorClickListener = (ColorItem) -> Unit

/** Colours are the same item by their value; a change of selection or availability alone rebinds only the state. */
internal class ColorDiffCallback : DiffUtil.ItemCallback<ColorItem>() {
    override fun areItemsTheSame(oldItem: ColorItem, newItem: ColorItem) = oldItem.option.value == newItem.option.value

    override fun areContentsTheSame(oldItem: ColorItem, newItem: ColorItem) = oldItem == newItem

    override fun getChangePayload(oldItem: ColorItem, newItem: ColorItem): Any? =
        if (oldItem.image == newItem.image) STATE_CHANGED else null

    private companion object {
        const val STATE_CHANGED = "state"
    }
}
