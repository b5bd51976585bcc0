/*
 * Builds an FWProductInfoViewConfiguration from JSON by reading three optional sub-objects, one
 * private helper each, and a nested price object inside the product card. A leaf value is read
 * only when its key exists, so an absent key stays null instead of taking org.json's fallback. Raw
 * strings for the button labels and the card theme go to the enum types' own deserialize
 * functions.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardTheme

import org.json.JSONObject

/**
 * Holds no state; the constants are the exact JSON field names read below.
 */
object FWProductInfoViewConfigurationDeserializer {
    // CONSTANTS
    private const val CTA_BUTTON_KEY = "ctaButton"
    private const val LINK_BUTTON_KEY = "linkButton"
    private const val PRODUCT_CARD_KEY = "productCard"
    private const val TEXT_KEY = "text"
    private const val BACKGROUND_COLOR_KEY = "backgroundColor"
    private const val TEXT_COLOR_KEY = "textColor"
    private const val FONT_SIZE_KEY = "fontSize"
    /**
     * Used for both the link button and the price block, which name their flag the same way.
     */
    private const val IS_HIDDEN_KEY = "isHidden"
    private const val CTA_BUTTON_TEXT_KEY = "ctaButtonText"
    private const val THEME_KEY = "theme"
    private const val CORNER_RADIUS_KEY = "cornerRadius"
    private const val PRICE_CONFIGURATION_KEY = "priceConfiguration"
    private const val IS_CTA_BUTTON_HIDDEN_KEY = "isCtaButtonHidden"

    /**
     * A null input gives null, but any other object, even an empty one, gives three non-null
     * sections.
     */
    fun deserialize(responseJson: JSONObject?): FWProductInfoViewConfiguration? {
        if (responseJson == null) {
            return null
        }

        // optJSONObject gives null for an absent key or a non-object value, and each helper turns
        // that into an empty section.
        val ctaButton = deserializeCtaButtonConfiguration(responseJson.optJSONObject(CTA_BUTTON_KEY))
        val linkButton = deserializeLinkButtonConfiguration(responseJson.optJSONObject(LINK_BUTTON_KEY))
        val productCard = deserializeProductCardConfiguration(responseJson.optJSONObject(PRODUCT_CARD_KEY))

        return FWProductInfoViewConfiguration(
            ctaButton = ctaButton,
            linkButton = linkButton,
            productCard = productCard
        )
    }

    private fun deserializeCtaButtonConfiguration(
        ctaButtonConfiguration: JSONObject?
    ): FWProductInfoViewConfiguration.CtaButtonConfiguration {
        if (ctaButtonConfiguration == null) {
            return FWProductInfoViewConfiguration.CtaButtonConfiguration()
        }

        // The has check keeps a missing key as null, where optString alone would return an empty
        // string to the enum deserializer.
        val textValue = if (ctaButtonConfiguration.has(TEXT_KEY)) {
            ctaButtonConfiguration.optString(TEXT_KEY)
        } else {
            null
        }

        val backgroundColor = if (ctaButtonConfiguration.has(BACKGROUND_COLOR_KEY)) {
            ctaButtonConfiguration.optString(BACKGROUND_COLOR_KEY)
        } else {
            null
        }

        val textColor = if (ctaButtonConfiguration.has(TEXT_COLOR_KEY)) {
            ctaButtonConfiguration.optString(TEXT_COLOR_KEY)
        } else {
            null
        }

        // A present value that optInt cannot read as a number becomes 0, not null; for example
        // {"fontSize": 14} gives 14.
        val fontSize = if (ctaButtonConfiguration.has(FONT_SIZE_KEY)) {
            ctaButtonConfiguration.optInt(FONT_SIZE_KEY)
        } else {
            null
        }

        // Only the text goes through an enum mapping; the colors stay raw strings, unchecked here.
        return FWProductInfoViewConfiguration.CtaButtonConfiguration(
            text = FWCtaButtonTextValue.deserialize(textValue),
            backgroundColor = backgroundColor,
            textColor = textColor,
            fontSize = fontSize
        )
    }

    private fun deserializeLinkButtonConfiguration(
        linkButtonConfigJson: JSONObject?
    ): FWProductInfoViewConfiguration.LinkButtonConfiguration {
        if (linkButtonConfigJson == null) {
            return FWProductInfoViewConfiguration.LinkButtonConfiguration()
        }

        // A present value that optBoolean cannot read as a boolean gives false, so only an absent
        // key leaves isHidden null.
        val isHidden = if (linkButtonConfigJson.has(IS_HIDDEN_KEY)) {
            linkButtonConfigJson.optBoolean(IS_HIDDEN_KEY)
        } else {
            null
        }

        return FWProductInfoViewConfiguration.LinkButtonConfiguration(
            isHidden = isHidden
        )
    }

    /**
     * Reads the card's values the same way as the call-to-action button, and always fills
     * priceConfiguration, even when its key is absent.
     */
    private fun deserializeProductCardConfiguration(
        productCardConfigJson: JSONObject?
    ): FWProductInfoViewConfiguration.ProductCardConfiguration {
        if (productCardConfigJson == null) {
            return FWProductInfoViewConfiguration.ProductCardConfiguration()
        }

        val ctaButtonText = if (productCardConfigJson.has(CTA_BUTTON_TEXT_KEY)) {
            productCardConfigJson.optString(CTA_BUTTON_TEXT_KEY)
        } else {
            null
        }

        val theme = if (productCardConfigJson.has(THEME_KEY)) {
            productCardConfigJson.optString(THEME_KEY)
        } else {
            null
        }

        val cornerRadius = if (productCardConfigJson.has(CORNER_RADIUS_KEY)) {
            productCardConfigJson.optInt(CORNER_RADIUS_KEY)
        } else {
            null
        }

        // An absent or non-object price value gives an empty ProductCardPriceConfiguration rather
        // than null.
        val priceConfiguration = deserializeProductCardPriceConfiguration(
            productCardConfigJson.optJSONObject(PRICE_CONFIGURATION_KEY)
        )

        val isCtaButtonHidden = if (productCardConfigJson.has(IS_CTA_BUTTON_HIDDEN_KEY)) {
            productCardConfigJson.optBoolean(IS_CTA_BUTTON_HIDDEN_KEY)
        } else {
            null
        }

        // The theme and button label reach the result only through their enum deserializers; the
        // raw strings are not kept.
        return FWProductInfoViewConfiguration.ProductCardConfiguration(
            ctaButtonText = FWProductCardCtaButtonTextValue.deserialize(ctaButtonText),
            theme = FWProductCardTheme.deserialize(theme),
            cornerRadius = cornerRadius,
            priceConfiguration = priceConfiguration,
            isCtaButtonHidden = isCtaButtonHidden
        )
    }

    /**
     * Reads the same isHidden key as the link button helper, here from the price object.
     */
    private fun deserializeProductCardPriceConfiguration(
        productCardPriceConfigurationJson: JSONObject?
    ): FWProductInfoViewConfiguration.ProductCardPriceConfiguration {
        if (productCardPriceConfigurationJson == null) {
            return FWProductInfoViewConfiguration.ProductCardPriceConfiguration()
        }

        val isHidden = if (productCardPriceConfigurationJson.has(IS_HIDDEN_KEY)) {
            productCardPriceConfigurationJson.optBoolean(IS_HIDDEN_KEY)
        } else {
            null
        }

        return FWProductInfoViewConfiguration.ProductCardPriceConfiguration(
            isHidden = isHidden
        )
    }
}
