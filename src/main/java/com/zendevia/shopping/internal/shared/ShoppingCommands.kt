package com.zendevia.shopping.internal.shared

import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.CartCommand
import com.zendevia.shopping.internal.ProductListHydrator
import com.zendevia.common.product.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal typealias ShoppingCommand = com.zendevia.shopping.internal.ShoppingCommand

/** Opens the sheet fully, for the product details or the cart just shown. */
internal object CartCheckoutAction : ShoppingCommand

/** Back from the first screen: the product list, or the sheet closes when it is the list. */
internal object ShowProductsAction : ShoppingCommand

/** Sends a shopping event to the sheet's listener. */
internal class DispatchEventCoroutine(
    private val holder: ShoppingStateHolder,
    private val event: ShoppingEvent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = holder.mutableEvents.emit(event)
}

/** Applies the products the host app hydrated once it completes. */
internal class HydrateProductsCoroutine(
    private val hydrator: ProductListHydrator,
    private val shoppingStateHolder: ShoppingStateHolder,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        hydrator.events.collect { UpdatedProductsCollector(shoppingStateHolder).emit(it as List<Product>) }
}

/** The host app's dismiss and open-cart calls, handed to the sheet. */
internal class ProductFlowCollector(private val holder: ShoppingStateHolder) : FlowCollector<Any> {
    override suspend fun emit(value: Any) = when (value) {
        is ShoppingCommand -> holder.handleCommand(value)
        CartCommand.OpenCart -> holder.onCartClicked()
        else -> Unit
    }
}

/** The sheet opened fully on the product list: the host app is asked for its products as they are shown. */
@Suppress("FunctionName")
internal fun ExpandedSharedStateAction(holder: ShoppingStateHolder) = holder.hydrateAvailableProducts()

/** The sheet closed: it opens again on the product list, with no product chosen. */
@Suppress("FunctionName")
internal fun ResetSharedStateAction(holder: ShoppingStateHolder) {
    holder.screenBackStack.clear()
    holder.mutableProductState.value = holder.mutableProductState.value?.let { it.copy(product = it.selectedProduct, selectedAttribute = null) }
    holder.pushScreen(ScreenType.PRODUCTS, openWithAnimation = false)
}
