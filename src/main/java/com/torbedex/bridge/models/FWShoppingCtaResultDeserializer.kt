/*
 * Reads an FWShoppingCtaResult from a JSONObject. A null object gives null, and each absent key
 * gives a null field.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWShoppingCtaResultRes
import org.json.JSONObject

object FWShoppingCtaResultDeserializer {
    private const val RES_KEY: String = "res"
    private const val TIPS_KEY: String = "tips"

    fun deserialize(responseJson: JSONObject?): FWShoppingCtaResult? {
        if (responseJson == null) {
            return null
        }
        val resValue = if (responseJson.has(RES_KEY)) responseJson.optString(RES_KEY) else null
        val resResult: FWShoppingCtaResultRes? = run {
            // Blank or empty text never reaches FWShoppingCtaResultRes.deserialize, so "" for res
            // yields a null res.
            if (!resValue.isNullOrBlank()) FWShoppingCtaResultRes.deserialize(resValue) else null
        }

        // tips is kept as text even when empty. Only an absent key makes it null.
        val tipsResult = if (responseJson.has(TIPS_KEY)) responseJson.optString(TIPS_KEY) else null

        return FWShoppingCtaResult(
            res = resResult,
            tips = tipsResult
        )
    }
}
