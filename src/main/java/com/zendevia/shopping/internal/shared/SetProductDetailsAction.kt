/*
 * Replaces the product state, clears the back stack, and pushes the details screen without
 * animation, so details becomes the new root; then it dispatches CartCheckoutAction.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.update

internal class SetProductDetailsAction(
    private val viewModel: ShoppingStateHolder,
    private val product: Product
) : () -> Unit {
    override fun invoke() {
        viewModel.mutableProductState.update { viewModel.createProductDetailsState(product) }
        viewModel.screenBackStack.clear()
        viewModel.pushScreen(ScreenType.PRODUCT_DETAILS, false, addToBackStack = true)
        viewModel.handleCommand(CartCheckoutAction)
    }
}
