/*
 * Writes an FWTrackPurchaseModel to a JSONObject and nests the extra attributes as a child object.
 * Null fields are left out because put removes a key when given null.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWTrackPurchaseModelSerializer {
    private const val ORDER_ID_KEY: String = "orderId"
    private const val VALUE_KEY: String = "value"
    private const val CURRENCY_CODE_KEY: String = "currencyCode"
    private const val COUNTRY_KEY: String = "countryCode"
    private const val ADDITIONAL_INFO_KEY: String = "additionalInfo"

    fun serialize(model: FWTrackPurchaseModel?): JSONObject? {
        if (model == null) {
            return null
        }
        val json: JSONObject = JSONObject()
        json.put(ORDER_ID_KEY, model.orderId)
        // A NaN or infinite value makes org.json's put throw JSONException.
        json.put(VALUE_KEY, model.value)
        json.put(CURRENCY_CODE_KEY, model.currencyCode)
        json.put(COUNTRY_KEY, model.countryCode)
        // A null map leaves the key out, while an empty map writes an empty object {}.
        model.additionalInfo?.let { additionalInfo ->
            json.put(ADDITIONAL_INFO_KEY, JSONObject().apply {
                additionalInfo.forEach {
                put(it.key, it.value)
            } })
        }

        return json
    }
}
