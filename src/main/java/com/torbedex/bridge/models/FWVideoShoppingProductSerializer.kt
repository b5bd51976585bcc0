/*
 * Turns a FWVideoShoppingProduct tree into org.json objects, using the deserializer's keys level
 * by level from the product through its units to each price and option. A null model or list at
 * any level yields null. Because org.json's put with a null value leaves that key out, null fields
 * are absent from the output rather than written as JSON null. The availability flags are always
 * written.
 */
package com.torbedex.bridge.models

import org.json.JSONArray
import org.json.JSONObject

object FWVideoShoppingProductSerializer {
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
     * Reading the result back with FWVideoShoppingProductDeserializer.deserialize gives null for
     * every key left out here, which matches the model's null defaults.
     */
    fun serialize(model: FWVideoShoppingProduct?): JSONObject? {
        model ?: return null
        return JSONObject().apply {
            put(PRODUCT_ID_KEY, model.productId)
            put(NAME_KEY, model.name)
            put(DESCRIPTION_KEY, model.description)
            put(UNITS_KEY, serializeUnits(model.units))
            put(IS_AVAILABLE_KEY, model.isAvailable)
        }
    }

    /**
     * Units keep their list order. An empty list becomes an empty JSONArray rather than being
     * dropped, so it reads back as an empty list, not null.
     */
    private fun serializeUnits(list: List<FWVideoShoppingProduct.FWVideoProductUnit>?): JSONArray? {
        list ?: return null
        return JSONArray().apply {
            list.forEach { unit ->
                put(serializeUnit(unit))
            }
        }
    }

    private fun serializeUnit(model: FWVideoShoppingProduct.FWVideoProductUnit?): JSONObject? {
        model ?: return null
        return JSONObject().apply {
            put(UNIT_ID_KEY, model.unitId)
            put(NAME_KEY, model.name)
            put(PRICE_KEY, serializePrice(model.price))
            put(URL_KEY, model.url)
            put(IMAGE_URL_KEY, model.imageUrl)
            put(OPTIONS_KEY, serializeOptions(model.options))
            put(IS_AVAILABLE_KEY, model.isAvailable)
        }
    }

    private fun serializePrice(model: FWVideoShoppingProduct.FWVideoProductPrice?): JSONObject? {
        model ?: return null
        return JSONObject().apply {
            // put rejects a NaN or infinite amount with JSONException, so such an amount is left
            // out and deserialize reads the missing key back as NaN.
            put(AMOUNT_KEY, (model.amount as? Double)?.takeIf { it.isFinite() })
            put(CURRENCY_CODE_KEY, model.currencyCode)
        }
    }

    private fun serializeOptions(list: List<FWVideoShoppingProduct.FWVideoProductOption>?): JSONArray? {
        list ?: return null
        return JSONArray().apply {
            list.forEach { unit ->
                put(serializeOption(unit))
            }
        }
    }

    /**
     * Name and value are written as given. A null one is omitted and reads back as null.
     */
    private fun serializeOption(model: FWVideoShoppingProduct.FWVideoProductOption?): JSONObject? {
        model ?: return null
        return JSONObject().apply {
            put(NAME_KEY, model.name)
            put(VALUE_KEY, model.value)
        }
    }
}
