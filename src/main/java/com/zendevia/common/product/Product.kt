package com.zendevia.common.product

data class Product(
    val externalId: String?,
    val id: String?,
    val name: String?,
    val currency: String?,
    val description: String?,
    val options: List<String>,
    val productUnits: List<ProductUnit>,
    val unitImages: List<ProductImage?>,
    val images: List<ProductImage>,
    val image: ProductImage?,
    val hidePrice: Boolean,
    val businessStore: BusinessStore,
    val isDisabled: Boolean = false,
)

data class ProductUnit(
    val externalId: String?,
    val id: String?,
    val name: String?,
    val price: Money,
    val originalPrice: Money?,
    val url: String?,
    val options: List<ProductUnitOption>,
    val image: ProductImage?,
)

data class ProductUnitOption(val name: String, val value: String, val category: CATEGORY) {
    enum class CATEGORY { COLOR, OTHER }
}

data class ProductImage(val id: String?, val url: String?, val position: Int?)

data class BusinessStore(val id: String?, val name: String?)

/** An amount in a currency, by its ISO 4217 code. */
data class Money(val amount: Double, val currencyCode: String)
