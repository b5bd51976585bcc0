/*
 * Writes an FWShoppingCtaResult to a JSONObject using the keys its deserializer expects.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWShoppingCtaResultRes
import org.json.JSONObject

object FWShoppingCtaResultSerializer {
    private const val RES_KEY: String = "res"
    private const val TIPS_KEY: String = "tips"

    fun serialize(model: FWShoppingCtaResult?): JSONObject? {
        if (model == null) {
            return null
        }
        val json: JSONObject = JSONObject()
        // If the serialized res or the tips is null, put removes the key, so the deserializer
        // later reads that field back as null.
        json.put(RES_KEY, FWShoppingCtaResultRes.serialize(model.res))
        json.put(TIPS_KEY, model.tips)
        return json
    }
}
