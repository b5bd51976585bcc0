/*
 * Holds the parsed look of a product info view: a call-to-action button, a link button and a
 * product card with a nested price block. Every field is nullable and defaults to null, which
 * stands for a setting that was not supplied.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardTheme

/**
 * Given a JSON object, the deserializer in this package always fills all three sections, using
 * empty instances when they are missing.
 */
data class FWProductInfoViewConfiguration(
    val ctaButton: CtaButtonConfiguration? = null,
    val linkButton: LinkButtonConfiguration? = null,
    val productCard: ProductCardConfiguration? = null
) {
    data class CtaButtonConfiguration(
        val text: FWCtaButtonTextValue? = null,
        val backgroundColor: String? = null,
        val textColor: String? = null,
        val fontSize: Int? = null
    )

    data class LinkButtonConfiguration(
        val isHidden: Boolean? = null
    )

    data class ProductCardConfiguration(
        val ctaButtonText: FWProductCardCtaButtonTextValue? = null,
        val theme: FWProductCardTheme? = null,
        val cornerRadius: Int? = null,
        val priceConfiguration: ProductCardPriceConfiguration? = null,
        val isCtaButtonHidden: Boolean? = null
    )

    data class ProductCardPriceConfiguration(
        val isHidden: Boolean? = null
    )
}
