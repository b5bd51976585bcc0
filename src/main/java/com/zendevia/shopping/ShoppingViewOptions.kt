package com.zendevia.shopping

import androidx.annotation.ColorInt

/** The look of the shopping views: their theme, the product cards of the player and the product details. */
data class ShoppingViewOptions(
    val theme: ShoppingTheme = ShoppingTheme.LIGHT,
    val productCardsOptions: ProductCardsOptions = ProductCardsOptions.Default(),
    val productDetailsOptions: ProductDetailsOptions = ProductDetailsOptions(),
)

enum class ShoppingTheme { DARK, LIGHT }

/** The product cards of the player: the SDK's own (with their look), or the host app's (custom) ones. */
sealed class ProductCardsOptions {
    object Custom : ProductCardsOptions()

    data class Default(
        val theme: ShoppingTheme = ShoppingTheme.LIGHT,
        val ctaButtonText: String? = null,
        val isPriceVisible: Boolean = true,
        val isCtaButtonVisible: Boolean = true,
    ) : ProductCardsOptions()
}

data class ProductDetailsOptions(
    val shoppingCtaButtonOptions: ShoppingCtaButtonOptions = ShoppingCtaButtonOptions(),
    val linkButtonOptions: LinkButtonOptions = LinkButtonOptions(),
)

/** The CTA button's text (null for "Add to cart") and the colour of its loader. */
data class ShoppingCtaButtonOptions(val text: String? = null, @ColorInt val loaderColor: Int? = null)

data class LinkButtonOptions(val isVisible: Boolean = true)
