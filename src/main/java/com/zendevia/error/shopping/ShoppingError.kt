/*
 * Shopping errors grouped by what failed, each a singleton object with a fixed message.
 */
package com.zendevia.error.shopping

import com.zendevia.error.FwError

/** What went wrong in the shopping views, for the host app's listener. */
sealed class ShoppingError(message: String) : FwError(message) {
    sealed class CtaButtonClickError(message: String) : ShoppingError(message) {
        object Timeout : CtaButtonClickError("The CTA button's status did not come in time")
    }

    sealed class OpenCartError(message: String) : ShoppingError(message) {
        object CartEmptyError : OpenCartError("The cart is empty")
    }

    sealed class ProductCardError(message: String) : ShoppingError(message) {
        object NullProductId : ProductCardError("The product has no id")
        object NullUnitId : ProductCardError("The product has no unit id")
        object NullProductWebUrl : ProductCardError("The product has no web URL")
    }

    /**
     * Gives the object's simple class name with its message, e.g. CartEmptyError(message=The cart
     * is empty).
     */
    override fun toString() = "${javaClass.simpleName}(message=$message)"
}
