/*
 * Opens details for one product: builds and publishes its state, pushes the details screen
 * animated onto the back stack, then dispatches CartCheckoutAction.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product

internal class OpenProductDetailsAction(
    private val viewModel: ShoppingStateHolder,
    private val product: Product
) : () -> Unit {
    override fun invoke() {
        val state = viewModel.createProductDetailsState(product)
        viewModel.mutableProductState.value = state
        viewModel.pushScreen(ScreenType.PRODUCT_DETAILS, true, addToBackStack = true)
        viewModel.handleCommand(CartCheckoutAction)
    }
}
