/*
 * Immutable JSON-shaped product model: a product holds units, and each unit holds a price and a
 * list of name/value options. Every field defaults to null except the availability flags, which
 * default to true.
 */
package com.torbedex.bridge.models

data class FWVideoShoppingProduct(
    val productId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val units: List<FWVideoProductUnit>? = null,
    val isAvailable: Boolean = true
) {

    data class FWVideoProductUnit(
        val unitId: String? = null,
        val name: String? = null,
        val price: FWVideoProductPrice? = null,
        val url: String? = null,
        val imageUrl: String? = null,
        val options: List<FWVideoProductOption>? = null,
        val isAvailable: Boolean = true
    )

    data class FWVideoProductOption(
        val name: String? = null,
        val value: String? = null
    )

    data class FWVideoProductPrice(
        val amount: Double? = null,
        val currencyCode: String? = null
    )
}
