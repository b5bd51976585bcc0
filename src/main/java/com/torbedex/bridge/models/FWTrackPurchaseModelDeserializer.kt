/*
 * Reads an FWTrackPurchaseModel from a JSONObject, giving null for a null object and a null field
 * for each absent key. The extra attributes arrive as a nested object, which is flattened into a
 * map of strings.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWTrackPurchaseModelDeserializer {
    private const val ORDER_ID_KEY: String = "orderId"
    private const val VALUE_KEY: String = "value"
    private const val CURRENCY_CODE_KEY: String = "currencyCode"
    private const val COUNTRY_KEY: String = "countryCode"
    private const val ADDITIONAL_INFO_KEY: String = "additionalInfo"

    fun deserialize(responseJson: JSONObject?): FWTrackPurchaseModel? {
        if (responseJson == null) {
            return null
        }
        val orderId = if (responseJson.has(ORDER_ID_KEY)) responseJson.optString(ORDER_ID_KEY) else null
        val orderIdResult: String? =
            orderId

        // A present value that cannot be read as a number gives NaN, not null. For example, "abc"
        // gives NaN, while "12.5" or 12.5 gives 12.5.
        val value = if (responseJson.has(VALUE_KEY)) responseJson.optDouble(VALUE_KEY) else null
        val valueResult: Double? =
            value

        val currencyCode = if (responseJson.has(CURRENCY_CODE_KEY)) responseJson.optString(
            CURRENCY_CODE_KEY
        ) else null
        val currencyCodeResult: String? =
            currencyCode

        val country = if (responseJson.has(COUNTRY_KEY)) responseJson.optString(COUNTRY_KEY) else null
        val countryResult: String? =
            country

        val additionalInfoResult: Map<String, String>? = run {
            val additionalInfo = if (responseJson.has(ADDITIONAL_INFO_KEY)) responseJson.optJSONObject(
                ADDITIONAL_INFO_KEY
            ) else null
            // Each nested value is coerced to text, so {"a": 1, "b": true} becomes a to "1" and b
            // to "true". An empty object gives an empty map, and a non-object value under the key
            // gives null.
            if (additionalInfo != null) additionalInfo.keys().asSequence().mapNotNull { key ->
                val value =
                    if (additionalInfo.has(key)) additionalInfo.optString(key) else null
                // Keys come from the object itself, so has() holds and optString returns non-null,
                // which means every key is kept.
                if (value != null) key to value else null
            }.toMap() else null
        }

        return FWTrackPurchaseModel(
            orderId = orderIdResult,
            value = valueResult,
            currencyCode = currencyCodeResult,
            countryCode = countryResult,
            additionalInfo = additionalInfoResult
        )
    }
}
