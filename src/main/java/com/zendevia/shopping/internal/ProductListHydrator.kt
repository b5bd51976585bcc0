/*
 * Keeps a private copy of a product list that callers change one product at a time, then hands the
 * finished list back. hydrate runs a builder block on the first product with a given id and writes
 * the result back at the same index. completeHydration returns the list and also emits it on
 * events from a coroutine on the main dispatcher. Both methods lock on the instance.
 */
package com.zendevia.shopping.internal

import com.zendevia.common.product.Product
import com.zendevia.shopping.ProductHydrator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ProductListHydrator(products: List<Product>) : ProductHydrator {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val mutableEvents = MutableSharedFlow<Any>()
    val events = mutableEvents as SharedFlow<Any>
    /**
     * The caller's list is copied here, so hydrate writes to this copy and not to the list that
     * was passed in.
     */
    private val products = products.toMutableList()

    @Synchronized
    override fun completeHydration(): List<Product> {
        // events has no replay, so a collector that subscribes after this emission never receives
        // the list.
        scope.launch {
            mutableEvents.emit(products)
        }
        return products
    }

    @Synchronized
    override fun hydrate(
        productId: String,
        builderBlock: ProductHydrator.ProductBuilder.() -> ProductHydrator.ProductBuilder
    ) {
        // An unknown id is ignored. Only the first match is replaced, and the replacement keeps its
        // position in the list.
        val oldProduct = products.find { it.id == productId } ?: return
        val builder = ProductHydrator.ProductBuilder(oldProduct).builderBlock()
        val index = products.indexOf(oldProduct)
        products[index] = builder.product
    }
}
