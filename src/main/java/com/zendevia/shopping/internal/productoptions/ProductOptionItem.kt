/*
 * One value of a product attribute with its selection, availability and styling; the companion
 * shares one resource set per theme.
 */
package com.zendevia.shopping.internal.productoptions

import com.zendevia.shopping.internal.ProductAttribute

internal data class ProductOptionItem(
    val attribute: ProductAttribute,
    val value: String,
    val isSelected: Boolean,
    val isAvailable: Boolean,
    val themedResources: ThemedResources
) {
    companion object {
        val lightThemedResources = ProductOptionStyleRes()
        val darkThemedResources = DarkThemeResources()
    }
}
