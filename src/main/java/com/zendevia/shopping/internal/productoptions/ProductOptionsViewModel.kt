/*
 * Backs the options screen: optionsFlow derives groups from the shared product state, and clicks
 * write to that shared state.
 */
package com.zendevia.shopping.internal.productoptions

import androidx.lifecycle.ViewModel
import com.zendevia.shopping.ShoppingViewOptions
import com.zendevia.shopping.internal.AvailabilityChecker
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ShoppingStateHolder

internal class ProductOptionsViewModel(
    val shoppingSharedViewModel: ShoppingStateHolder,
    val availabilityChecker: AvailabilityChecker,
    shoppingImpl: ShoppingImpl
) : ViewModel() {
    /**
     * Read once when the view model is built, so a later viewOptions change does not restyle the
     * options it emits.
     */
    val viewOptions: ShoppingViewOptions = shoppingImpl.viewOptions.value
    val optionsFlow = ProductOptionsFlow(shoppingSharedViewModel.productState, this)

    /** A value that can be bought is chosen, and the product's details show again. */
    fun onOptionClicked(item: ProductOptionItem) {
        if (!item.isAvailable) return
        shoppingSharedViewModel.onOptionSelected(item.attribute.name, item.value)
        shoppingSharedViewModel.navigateBack()
    }
}
