/*
 * Rebuilds FWVideoShoppingProduct trees from org.json input. It walks down from the array or
 * single-product entry points through the units to each unit's price and options. The keys match
 * those the serializer writes, so the serializer's output reads back into equal values. A null
 * JSON input at any level gives a null field. A missing string key gives null rather than the
 * empty string that optString alone would return.
 */
package com.torbedex.bridge.models

import org.json.JSONArray
import org.json.JSONObject

object FWVideoShoppingProductDeserializer {
    private const val PRODUCT_ID_KEY = "productId"
    private const val NAME_KEY = "name"
    private const val DESCRIPTION_KEY = "description"
    private const val UNITS_KEY = "units"
    private const val IS_AVAILABLE_KEY = "isAvailable"
    private const val UNIT_ID_KEY = "unitId"
    private const val PRICE_KEY = "price"
    private const val URL_KEY = "url"
    private const val IMAGE_URL_KEY = "imageUrl"
    private const val OPTIONS_KEY = "options"
    private const val AMOUNT_KEY = "amount"
    private const val CURRENCY_CODE_KEY = "currencyCode"
    private const val VALUE_KEY = "value"

    /**
     * Keeps array order, producing one product per element. getJSONObject throws JSONException
     * when an element is not an object, so one bad element fails the whole call.
     */
    fun deserializeArray(responseJsonArray: JSONArray?): List<FWVideoShoppingProduct>? {
        responseJsonArray ?: return null
        return mutableListOf<FWVideoShoppingProduct>().apply {
            for (index in 0 until responseJsonArray.length()) {
                val jsonObject = responseJsonArray.getJSONObject(index)
                add(deserialize(jsonObject) ?: FWVideoShoppingProduct())
            }
        }
    }

    fun deserialize(responseJson: JSONObject?): FWVideoShoppingProduct? {
        responseJson ?: return null
        // Each string is read only when its key exists, because optString alone turns a missing
        // key into an empty string. units is null when its key is absent or does not hold an
        // array.
        return FWVideoShoppingProduct(
            productId = responseJson.takeIf { it.has(PRODUCT_ID_KEY) }?.optString(PRODUCT_ID_KEY),
            name = responseJson.takeIf { it.has(NAME_KEY) }?.optString(NAME_KEY),
            description = responseJson.takeIf { it.has(DESCRIPTION_KEY) }?.optString(DESCRIPTION_KEY),
            units = deserializeUnits(responseJson.optJSONArray(UNITS_KEY)),
            isAvailable = responseJson.optBoolean(IS_AVAILABLE_KEY, true)
        )
    }

    /**
     * Same shape as deserializeArray, one level down: an element that is not an object makes
     * getJSONObject throw.
     */
    private fun deserializeUnits(unitsJsonArray: JSONArray?): List<FWVideoShoppingProduct.FWVideoProductUnit>? {
        unitsJsonArray ?: return null
        return mutableListOf<FWVideoShoppingProduct.FWVideoProductUnit>().apply {
            for (index in 0 until unitsJsonArray.length()) {
                val unitsJsonObject = unitsJsonArray.getJSONObject(index)
                add(deserializeUnit(unitsJsonObject) ?: FWVideoShoppingProduct.FWVideoProductUnit())
            }
        }
    }

    /**
     * isAvailable falls back to true when the key is missing, matching the model default. price
     * and options stay null unless their keys hold an object and an array.
     */
    private fun deserializeUnit(unitsJsonObject: JSONObject?): FWVideoShoppingProduct.FWVideoProductUnit? {
        unitsJsonObject ?: return null
        return FWVideoShoppingProduct.FWVideoProductUnit(
            unitId = unitsJsonObject.takeIf { it.has(UNIT_ID_KEY) }?.optString(UNIT_ID_KEY),
            name = unitsJsonObject.takeIf { it.has(NAME_KEY) }?.optString(NAME_KEY),
            price = deserializePrice(unitsJsonObject.optJSONObject(PRICE_KEY)),
            url = unitsJsonObject.takeIf { it.has(URL_KEY) }?.optString(URL_KEY),
            imageUrl = unitsJsonObject.takeIf { it.has(IMAGE_URL_KEY) }?.optString(IMAGE_URL_KEY),
            options = deserializeOptions(unitsJsonObject.optJSONArray(OPTIONS_KEY)),
            isAvailable = unitsJsonObject.optBoolean(IS_AVAILABLE_KEY, true)
        )
    }

    /**
     * A missing amount key gives null. A present value that optDouble cannot read as a number
     * gives NaN.
     */
    private fun deserializePrice(priceJsonObject: JSONObject?): FWVideoShoppingProduct.FWVideoProductPrice? {
        priceJsonObject ?: return null
        return FWVideoShoppingProduct.FWVideoProductPrice(
            amount = priceJsonObject.takeIf { it.has(AMOUNT_KEY) }?.optDouble(AMOUNT_KEY),
            currencyCode = priceJsonObject.takeIf { it.has(CURRENCY_CODE_KEY) }?.optString(CURRENCY_CODE_KEY)
        )
    }

    /**
     * Options keep their array order, and each element must be a JSON object or getJSONObject
     * throws.
     */
    private fun deserializeOptions(optionJSONArray: JSONArray?): List<FWVideoShoppingProduct.FWVideoProductOption>? {
        optionJSONArray ?: return null
        return mutableListOf<FWVideoShoppingProduct.FWVideoProductOption>().apply {
            for (index in 0 until optionJSONArray.length()) {
                val optionJsonObject = optionJSONArray.getJSONObject(index)
                add(deserializeOption(optionJsonObject) ?: FWVideoShoppingProduct.FWVideoProductOption())
            }
        }
    }

    private fun deserializeOption(optionJsonObject: JSONObject?): FWVideoShoppingProduct.FWVideoProductOption? {
        optionJsonObject ?: return null
        return FWVideoShoppingProduct.FWVideoProductOption(
            name = optionJsonObject.takeIf { it.has(NAME_KEY) }?.optString(NAME_KEY),
            value = optionJsonObject.takeIf { it.has(VALUE_KEY) }?.optString(VALUE_KEY)
        )
    }
}
