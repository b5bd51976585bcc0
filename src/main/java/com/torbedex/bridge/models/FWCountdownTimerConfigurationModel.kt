/*
 * Reads and writes the countdown settings as JSON. The deserializer maps a null object to null and
 * an absent key to a null field. The serializer maps null back to null and otherwise writes both
 * keys.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWAppearanceMode
import org.json.JSONObject

/**
 * The countdown shown before a livestream starts: its appearance, and whether it is hidden.
 */
data class FWCountdownTimerConfigurationModel(
    val appearance: FWAppearanceMode? = null,
    val isHidden: Boolean? = null,
)

object FWCountdownTimerConfigurationModelDeserializer {
    private const val APPEARANCE_KEY = "appearance"
    private const val IS_HIDDEN_KEY = "isHidden"

    fun deserialize(responseJson: JSONObject?): FWCountdownTimerConfigurationModel? {
        if (responseJson == null) return null
        return FWCountdownTimerConfigurationModel(
            appearance = if (responseJson.has(APPEARANCE_KEY)) FWAppearanceMode.deserialize(responseJson.optString(APPEARANCE_KEY)) else null,
            isHidden = if (responseJson.has(IS_HIDDEN_KEY)) responseJson.optBoolean(IS_HIDDEN_KEY) else null,
        )
    }
}

object FWCountdownTimerConfigurationModelSerializer {
    fun serialize(model: FWCountdownTimerConfigurationModel?): JSONObject? =
        model?.let { JSONObject().put("appearance", FWAppearanceMode.serialize(it.appearance)).put("isHidden", it.isHidden) }
}
