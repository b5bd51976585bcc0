/*
 * Posts a product details impression when the shown screen is product details and the action code
 * is 3, 4 or 6. The impression is skipped if the current product's internal id is already in the
 * holder's visited ids. The event payload is built from the current product state, and the id is
 * then added to the visited ids.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.toProductDetailsPayload

internal class ProductDetailsImpressionTracker(
    private val viewModel: ShoppingStateHolder
) : suspend (ScreenState, Int) -> Unit {
    override suspend fun invoke(screenState: ScreenState, actionCode: Int) {
        // Only these action codes count towards a product details impression
        val isImpressionAction = actionCode == 3 ||
            actionCode == 6 ||
            actionCode == 4
        val internalId = viewModel.productState.value?.product?.internalId
        val isAlreadyTracked = internalId
            ?.let(viewModel.visitedProductIds::contains) == true

        if (
            screenState.type == ScreenType.PRODUCT_DETAILS &&
            isImpressionAction &&
            !isAlreadyTracked
        ) {
            val productState = viewModel.productState.value
            productState?.let {
                viewModel.postShoppingEvent(
                    ShoppingEvent.ProductDetailsImpression(
                        it.toProductDetailsPayload()
                    )
                )
            }

            // Adding the id is what blocks later impressions for this product; a null id is never
            // stored, so such a product is reported on every qualifying call.
            internalId?.let(viewModel.visitedProductIds::add)
        }
    }
}
