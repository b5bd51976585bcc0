package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWSystemTypeface
import org.json.JSONObject

/**
 * A system typeface, or with isCustom a font file of the app's assets named by the typeface's raw value.
 */
data class FWFontInfoModel(
    val typefaceName: FWSystemTypeface? = null,
    val isCustom: Boolean? = null,
)

object FWFontInfoModelDeserializer {
    private const val TYPEFACE_NAME_KEY: String = "typefaceName"
    private const val IS_CUSTOM_KEY: String = "isCustom"

    fun deserialize(responseJson: JSONObject?): FWFontInfoModel? = responseJson?.let { font ->
        FWFontInfoModel(
            typefaceName = if (font.has(TYPEFACE_NAME_KEY)) FWSystemTypeface.deserialize(font.optString(TYPEFACE_NAME_KEY)) else null,
            isCustom = if (font.has(IS_CUSTOM_KEY)) font.optBoolean(IS_CUSTOM_KEY) else null,
        )
    }
}
