/*
 * Writes FWVideoPlayerLogoConfigurationModel back to JSON under the same three keys the
 * deserializer reads; a null model gives null.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWVideoPlayerLogoOption
import org.json.JSONObject

object FWVideoPlayerLogoConfigurationModelSerializer {

    private const val OPTION_KEY = "option"
    private const val ENCODED_ID_KEY = "encodedId"
    private const val IS_CLICKABLE = "isClickable"

    /**
     * A null field drops its key, because put with null removes the mapping, so it reads back as
     * null.
     */
    fun serialize(model: FWVideoPlayerLogoConfigurationModel?): JSONObject? {
        if (model == null) return null

        val json = JSONObject()
        json.put(OPTION_KEY, FWVideoPlayerLogoOption.serialize(model.option))
        json.put(ENCODED_ID_KEY, model.encodedId)
        json.put(IS_CLICKABLE, model.isClickable)
        return json
    }
}
