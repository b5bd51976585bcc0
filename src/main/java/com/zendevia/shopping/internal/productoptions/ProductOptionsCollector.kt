/*
 * Turns each ProductDetailsState into a ProductOptionGroup for the selected attribute. It marks
 * each value as selected or available, styles it by the current theme, then emits the group
 * downstream.
 */
package com.zendevia.shopping.internal.productoptions

import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.shared.ProductDetailsState
import kotlinx.coroutines.flow.FlowCollector

internal class ProductOptionsCollector(
    private val downstream: FlowCollector<ProductOptionGroup>,
    private val viewModel: ProductOptionsViewModel,
) : FlowCollector<ProductDetailsState?> {
    override suspend fun emit(state: ProductDetailsState?) {
        // A null state, or a state with no selected attribute, emits this empty group, so
        // downstream still gets one group per state.
        val defaultValue = ProductOptionGroup("", emptyList())

        val attributes = state?.selectedAttribute
        var productOptions = defaultValue

        if (attributes != null) {
            val values = attributes.values.map { value ->
                val isAvailable = viewModel.availabilityChecker.isAvailable(state, attributes.name, value)
                // This is plain string equality, so duplicate values in the list would all show as
                // selected.
                val isSelected = attributes.selectedValue == value

                val themedResources = if (viewModel.viewOptions.theme == ShoppingTheme.DARK) {
                    ProductOptionItem.darkThemedResources
                } else {
                    ProductOptionItem.lightThemedResources
                }
                ProductOptionItem(attributes, value, isSelected, isAvailable, themedResources)
            }

            productOptions = ProductOptionGroup(attributes.name, values)
        }

        downstream.emit(productOptions)
    }
}
