package com.zendevia.common.product

/** A product of a video: [id] is the host app's id of it (its external id), [internalId] the backend's. */
data class Product(
    val id: String?,
    val internalId: String?,
    val name: String?,
    val currency: String?,
    val description: String?,
    val attributeNames: List<String>,
    val productUnits: List<ProductUnit>,
    val images: List<ProductImage>,
    val image: ProductImage?,
    val hidePrice: Boolean,
    val businessStore: BusinessStore,
    val isDisabled: Boolean = false,
) {
    val units get() = productUnits

    /** Each unit's image (null for a unit without one), in the units' order. */
    val unitsImages get() = productUnits.map { it.image }

    val mainProductImage get() = image

    /** Not sold out, with a unit that can be bought. */
    fun isAvailable() = !isDisabled && productUnits.any { it.isAvailable }
}

/** A unit (variant) of a product: [id] is the host app's id of it, [internalId] the backend's. */
data class ProductUnit(
    val id: String?,
    val internalId: String?,
    val name: String?,
    val price: Money,
    val originalPrice: Money?,
    val url: String?,
    val options: List<ProductUnitOption>,
    val image: ProductImage?,
    val isAvailable: Boolean = true,
)

data class ProductUnitOption(val name: String, val value: String, val category: CATEGORY) {
    enum class CATEGORY { COLOR, OTHER }

    val isColor get() = category == CATEGORY.COLOR
}

data class ProductImage(val id: String?, val url: String, val position: Int?)

data class BusinessStore(val id: String?, val name: String?)

/** An amount in a currency, by its ISO 4217 code. */
data class Money(val amount: Double, val currencyCode: String)
