/*
 * Turns a JSON object into an FWAdBadgeConfigurationModel and returns null for null input. Each
 * field becomes null when its key is absent. The font info is handed to
 * FWFontInfoModelDeserializer, which receives null when fontInfo is missing or is not an object,
 * and the badge text type goes through FWBadgeTextType.deserialize.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWBadgeTextType
import org.json.JSONObject

object FWAdBadgeConfigurationModelDeserializer {
    private const val BADGE_TEXT_TYPE_KEY: String = "badgeTextType"
    private const val BACKGROUND_COLOR_KEY: String = "backgroundColor"
    private const val TEXT_COLOR_KEY: String = "textColor"
    private const val FONT_INFO_KEY: String = "fontInfo"

    fun deserialize(responseJson: JSONObject?): FWAdBadgeConfigurationModel? {
        if (responseJson == null) {
            return null
        }
        val fontInfo = FWFontInfoModelDeserializer.deserialize(responseJson.optJSONObject(FONT_INFO_KEY))
        return FWAdBadgeConfigurationModel(
            badgeTextType = if (responseJson.has(BADGE_TEXT_TYPE_KEY)) FWBadgeTextType.deserialize(responseJson.optString(BADGE_TEXT_TYPE_KEY)) else null,
            backgroundColor = if (responseJson.has(BACKGROUND_COLOR_KEY)) responseJson.optString(BACKGROUND_COLOR_KEY) else null,
            textColor = if (responseJson.has(TEXT_COLOR_KEY)) responseJson.optString(TEXT_COLOR_KEY) else null,
            fontInfo = fontInfo,
        )
    }
}
