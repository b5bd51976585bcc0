package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import com.zendevia.shopping.internal.ProductAttribute

/**
 * The products of the sheet and the one whose details are shown ([product], at first [selectedProduct]), with its
 * attributes, each holding the value chosen, and the attribute whose options are shown.
 */
internal data class ProductDetailsState(
    val products: List<Product>,
    val attributes: List<ProductAttribute>,
    val selectedProduct: Product,
    val product: Product = selectedProduct,
    val selectedAttribute: ProductAttribute? = null,
    val isKeyMomentProduct: Boolean = false,
    val onKeyMomentProductClickedCallback: (() -> Unit)? = null,
) {
    /** The unit whose options are the attributes' chosen values; null while one has no value or none matches. */
    fun selectedUnit() = product.units.firstOrNull { unit ->
        attributes.all { attribute -> unit.options.any { it.name.equals(attribute.name, true) && it.value == attribute.value } }
    }

    fun withOption(attribute: ProductAttribute, value: String) =
        copy(attributes = attributes.map { if (it.name.equals(attribute.name, true)) it.copy(value = value) else it })
}

/** The screens of the sheet, in the order of its pages. */
internal enum class ScreenType { PRODUCTS, PRODUCT_DETAILS, PRODUCT_OPTIONS, CUSTOM_CHECKOUT }
