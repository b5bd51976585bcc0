package com.torbedex.bridge.models

import org.json.JSONObject

/**
 * A player button's icon: the name of a drawable of the app, and a tint color ("#RRGGBB" or "#RRGGBBAA").
 */
data class FWButtonInfoModel(
    val imageName: String? = null,
    val tintColor: String? = null,
)

object FWButtonInfoDeserializer {
    private const val IMAGE_NAME_KEY = "imageName"
    private const val TINT_COLOR_KEY = "tintColor"

    fun deserialize(responseJson: JSONObject?): FWButtonInfoModel? {
        if (responseJson == null) return null
        return FWButtonInfoModel(
            imageName = if (responseJson.has(IMAGE_NAME_KEY)) responseJson.optString(IMAGE_NAME_KEY) else null,
            tintColor = if (responseJson.has(TINT_COLOR_KEY)) responseJson.optString(TINT_COLOR_KEY) else null,
        )
    }
}

object FWButtonInfoSerializer {
    fun serialize(model: FWButtonInfoModel?): JSONObject? =
        model?.let { JSONObject().put("imageName", it.imageName).put("tintColor", it.tintColor) }
}
