/*
 * Collects the holder's shopping event flow into a ProductFlowCollector, suspending until
 * collection ends.
 */
package com.zendevia.shopping.internal.shared

internal class EventFlowCollectorJob(private val viewModel: ShoppingStateHolder) {
    suspend fun run() {
        viewModel.shoppingImpl.eventFlow.collect(ProductFlowCollector(viewModel))
    }
}
