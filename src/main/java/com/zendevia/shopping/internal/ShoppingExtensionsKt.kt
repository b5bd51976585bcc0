/*
 * Shopping UI helpers. They build per-attribute choice lists from a product's units, format prices
 * for a locale, pick text colours by theme, and build the tracking payloads for product detail and
 * shopping bag events.
 */
package com.zendevia.shopping.internal

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.shared.ProductDetailsState
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Builds one attribute for each entry of attributeNames, in that order. For example, with units A
 * {Color=Red, Size=S} and B {Color=Blue, Size=S}, this gives Color with values [Red, Blue] and
 * default Red, and Size with values [S] and default S. If no unit qualifies as the default, the
 * value and default are null and the category falls back to OTHER.
 */
internal fun Product.toAttributeList(): ArrayList<ProductAttribute> {
    val productAttributeList = ArrayList<ProductAttribute>()
    // The first unit whose every option has a non-empty value for a known attribute
    units.firstOrNull { unit ->
        unit.options.all { unitOption ->
            attributeNames.any {
                it == unitOption.name && unitOption.value.isNotEmpty()
            }
        }
    }.also { unit ->
        attributeNames.forEach { attributeName ->
            val productAttributes = mutableSetOf<String>()
            // Values are collected from every unit, including empty ones. The set drops duplicates
            // and keeps first-seen order.
            units.forEach { unit ->
                val value = unit.options.firstOrNull { it.name == attributeName }?.value
                if (value != null) {
                    productAttributes.add(value)
                }
            }
            val defaultValue = unit?.options?.firstOrNull { attributeName == it.name }
            productAttributeList.add(
                ProductAttribute(
                    name = attributeName,
                    value = defaultValue?.value,
                    values = productAttributes.toList(),
                    category = unit?.options?.firstOrNull { attributeName == it.name }?.category
                        ?: ProductUnitOption.CATEGORY.OTHER,
                    defaultValue = defaultValue?.value
                )
            )
        }
    }
    return productAttributeList
}

/**
 * Uses the locale's currency pattern for separators and symbol position, but puts in the symbol of
 * the money's own currency as shown in that locale. A null money returns default unchanged.
 */
fun formatMoney(
    money: Money?,
    locale: Locale,
    default: String
): String {
    money ?: return default
    // Currency.getInstance throws IllegalArgumentException for a code it does not know.
    val currency = Currency.getInstance(money.currencyCode)
    val formatter = NumberFormat.getCurrencyInstance(locale)
    val symbol = currency.getSymbol(locale)
    // The getter returns a copy of the symbols, so the change only takes effect once the copy is
    // assigned back on the next line.
    val decimalFormatSymbols = (formatter as DecimalFormat).decimalFormatSymbols
    decimalFormatSymbols.currencySymbol = symbol
    formatter.decimalFormatSymbols = decimalFormatSymbols
    return formatter.format(money.amount)
}

internal fun ShoppingTheme.getTextColorRes(): Int {
    // Only DARK gets the white selector; every other theme gets grey.
    return if (this == ShoppingTheme.DARK) {
        R.color.fw_shopping__white_text_selector
    } else {
        R.color.fw_shopping__grey_text_selector
    }
}

/**
 * Returns null when both bounds are null. Equal bounds give one price; different bounds give "min
 * - max". Because a null bound formats as "", a missing min gives " - max" and a missing max gives
 * "min - ".
 */
internal fun formatPriceRange(
    locale: Locale,
    minPrice: Money?,
    maxPrice: Money?
): String? {
    if (minPrice == null && maxPrice == null) {
        return null
    }
    var formatted = minPrice?.let {
        formatMoney(it, locale, "")
    }.orEmpty()

    if (minPrice != maxPrice) {
        formatted += " - ${formatMoney(maxPrice, locale, "")}"
    }

    return formatted
}

internal fun ImageView.setTintFromColorRes(@ColorRes colorRes: Int) {
    imageTintList = ContextCompat.getColorStateList(context, colorRes)
}

/**
 * Fills the variant fields from the selected unit and uses "" or 0.0 when no unit is selected.
 * Attribute names and values are lower-cased in Locale.ROOT. If two attributes have the same name
 * after lower-casing, the last one wins in the map.
 */
internal fun ProductDetailsState.toProductDetailsPayload(): TrackingEvent.VisitorEvent.Shopping.ProductPayload {
    return TrackingEvent.VisitorEvent.Shopping.ProductPayload(
        id = product.internalId,
        name = product.name,
        variantId = selectedUnit()?.internalId ?: "",
        variantUrl = selectedUnit()?.url ?: "",
        price = selectedUnit()?.price?.amount ?: 0.0,
        currencyCode = product.currency,
        quantity = "1",
        variantOptions = attributes.associate {
            it.name.lowercase(Locale.ROOT) to it.value?.lowercase(Locale.ROOT)
        },
        productGroupId = product.businessStore.id
    )
}

/**
 * Same payload shape as toProductDetailsPayload, but with no variant data: empty ids and url, a
 * price of 0.0 and no options.
 */
internal fun Product.toBasicProductPayload(): TrackingEvent.VisitorEvent.Shopping.ProductPayload {
    return TrackingEvent.VisitorEvent.Shopping.ProductPayload(
        id = internalId,
        name = name,
        variantId = "",
        variantUrl = "",
        price = 0.0,
        currencyCode = currency,
        quantity = "1",
        variantOptions = emptyMap(),
        productGroupId = businessStore.id
    )
}

/** The products of the sheet, as the shopping bag event reports them. */
internal fun ProductDetailsState.toShoppingBagItems() = products.map { it.toBasicProductPayload().toMap() }
