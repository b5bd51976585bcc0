/*
 * Wraps the given Int in a ProductDetailsEvent and emits it into the owner's events.
 */
package com.zendevia.shopping.internal.productdetails

internal class ProductDetailsEventEmitter(
    private val owner: ProductDetailsViewModel,
    private val value: Int,
) {
    suspend fun emit() {
        owner.events.emit(ProductDetailsEvent(value))
    }
}
