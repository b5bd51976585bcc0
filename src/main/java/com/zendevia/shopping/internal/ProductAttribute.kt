package com.zendevia.shopping.internal

import com.zendevia.common.product.ProductUnitOption

/**
 * An option of a product's units (e.g. its size), with the [values] its units have and the [value] chosen (at first
 * the [defaultValue], from the first unit that has all options).
 */
internal data class ProductAttribute(
    val name: String,
    val value: String?,
    val category: ProductUnitOption.CATEGORY,
    val defaultValue: String?,
    val values: List<String> = emptyList(),
) {
    val id get() = name

    val selectedValue get() = value
}
