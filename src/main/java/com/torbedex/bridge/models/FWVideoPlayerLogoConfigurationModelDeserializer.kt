/*
 * Reads the logo sub-object of the player configuration into FWVideoPlayerLogoConfigurationModel.
 * Absent keys map to null, and the option string goes through FWVideoPlayerLogoOption.deserialize
 * only when non-blank.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWVideoPlayerLogoOption
import org.json.JSONObject

object FWVideoPlayerLogoConfigurationModelDeserializer {

    private const val OPTION_KEY = "option"
    private const val ENCODED_ID_KEY = "encodedId"
    private const val IS_CLICKABLE = "isClickable"

    /**
     * A null input gives null, and {} gives a model whose three fields are all null.
     */
    fun deserialize(responseJson: JSONObject?): FWVideoPlayerLogoConfigurationModel? {
        if (responseJson == null) return null

        val option = if (responseJson.has(OPTION_KEY)) {
            responseJson.optString(OPTION_KEY)
        } else {
            null
        }

        val encodedId = if (responseJson.has(ENCODED_ID_KEY)) {
            responseJson.optString(ENCODED_ID_KEY)
        } else {
            null
        }

        // A present isClickable that can't be read as a boolean becomes false, not null.
        val isClickable = if (responseJson.has(IS_CLICKABLE)) {
            responseJson.optBoolean(IS_CLICKABLE)
        } else {
            null
        }

        // The arguments are positional, so their order must match the model's constructor: option,
        // encodedId, isClickable.
        return FWVideoPlayerLogoConfigurationModel(
            if (option.isNullOrBlank()) null else FWVideoPlayerLogoOption.deserialize(
                option
            ),
            encodedId,
            isClickable
        )
    }
}
