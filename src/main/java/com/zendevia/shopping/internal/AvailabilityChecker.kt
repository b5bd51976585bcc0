/*
 * Checks one option value against the other chosen values.
 */
package com.zendevia.shopping.internal

import android.content.Context
import com.zendevia.shopping.internal.shared.ProductDetailsState

/** Whether an option's value can be bought with the values chosen for the product's other options. */
internal class AvailabilityChecker(@Suppress("UNUSED_PARAMETER") context: Context) {
    /**
     * True when the product is available and some available unit has name=value, ignoring case,
     * and for each other chosen attribute either lacks it or has that exact value. For example,
     * size M with Red chosen fails if every M unit is Blue.
     */
    fun isAvailable(state: ProductDetailsState, name: String, value: String): Boolean =
        state.product.isAvailable() && state.product.units.any { unit ->
            unit.isAvailable && unit.options.any { it.name.equals(name, true) && it.value.equals(value, true) } &&
                state.attributes.filterNot { it.name.equals(name, true) || it.value == null }.all { attribute ->
                    unit.options.none { it.name.equals(attribute.name, true) } ||
                        unit.options.any { it.name.equals(attribute.name, true) && it.value == attribute.value }
                }
        }
}
