/*
 * Turns a product info view configuration into a nested JSONObject. serialize builds the top level
 * and hands each of its three sections to a private helper, and the product card helper nests its
 * own price section one level deeper. Every level returns null for a null input. Because
 * org.json's put drops a key whose value is null, a missing section or field is left out rather
 * than written as JSON null. Key names are fixed constants, and some are shared between sections.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWCtaButtonTextValue
import org.json.JSONObject

object FWProductInfoViewConfigurationSerializer {
    private const val CTA_BUTTON_KEY: String = "ctaButton"
    private const val LINK_BUTTON_KEY: String = "linkButton"
    private const val PRODUCT_CARD_KEY: String = "productCard"

    fun serialize(model: FWProductInfoViewConfiguration?): JSONObject? {
        if (model == null) {
            return null
        }
        val json: JSONObject = JSONObject()
        // A null ctaButton yields null here, so the "ctaButton" key is absent from the output
        // rather than present with a null value.
        json.put(CTA_BUTTON_KEY, serializeCtaButtonConfiguration(model.ctaButton))
        json.put(LINK_BUTTON_KEY, serializeLinkButtonConfiguration(model.linkButton))
        json.put(PRODUCT_CARD_KEY, serializeProductCardConfiguration(model.productCard))
        return json
    }

    private fun serializeCtaButtonConfiguration(model: FWProductInfoViewConfiguration.CtaButtonConfiguration?): JSONObject? {
        if (model == null) {
            return null
        }
        val json: JSONObject = JSONObject()
        // The text value goes through FWCtaButtonTextValue.serialize before being stored, while
        // the colors and font size are stored as they are.
        json.put(TEXT_KEY, FWCtaButtonTextValue.serialize(model.text))
        json.put(BACKGROUND_COLOR_KEY, model.backgroundColor)
        json.put(TEXT_COLOR_KEY, model.textColor)
        json.put(FONT_SIZE_KEY, model.fontSize)

        return json
    }

    private fun serializeLinkButtonConfiguration(model: FWProductInfoViewConfiguration.LinkButtonConfiguration?): JSONObject? {
        if (model == null) {
            return null
        }
        val json: JSONObject = JSONObject()
        // Uses the same "isHidden" key as the price configuration, each inside its own nested
        // object, so the two never collide.
        json.put(IS_HIDDEN_KEY, model.isHidden)

        return json
    }

    private fun serializeProductCardConfiguration(model: FWProductInfoViewConfiguration.ProductCardConfiguration?): JSONObject? {
        if (model == null) {
            return null
        }
        val json: JSONObject = JSONObject()
        // ctaButtonText, theme and cornerRadius are put directly, with no conversion step.
        json.put(CTA_BUTTON_TEXT_KEY, model.ctaButtonText)
        json.put(THEME_KEY, model.theme)
        json.put(CORNER_RADIUS_KEY, model.cornerRadius)
        // Nests one level deeper, e.g. {"productCard": {"priceConfiguration": {"isHidden":
        // true}}}; a null price configuration drops the key.
        json.put(PRICE_CONFIGURATION_KEY, serializeProductCardPriceConfiguration(model.priceConfiguration))
        json.put(IS_CTA_BUTTON_HIDDEN_KEY, model.isCtaButtonHidden)

        return json
    }

    private fun serializeProductCardPriceConfiguration(model: FWProductInfoViewConfiguration.ProductCardPriceConfiguration?): JSONObject? {
        if (model == null) {
            return null
        }
        val json: JSONObject = JSONObject()
        json.put(IS_HIDDEN_KEY, model.isHidden)

        return json
    }

    private const val TEXT_KEY: String = "text"
    private const val BACKGROUND_COLOR_KEY: String = "backgroundColor"
    private const val TEXT_COLOR_KEY: String = "textColor"
    private const val FONT_SIZE_KEY: String = "fontSize"
    private const val IS_HIDDEN_KEY: String = "isHidden"
    private const val CTA_BUTTON_TEXT_KEY: String = "ctaButtonText"
    private const val THEME_KEY: String = "theme"
    private const val CORNER_RADIUS_KEY: String = "cornerRadius"
    private const val PRICE_CONFIGURATION_KEY: String = "priceConfiguration"
    private const val IS_CTA_BUTTON_HIDDEN_KEY: String = "isCtaButtonHidden"
}
