/*
 * Merges each emitted product list into the current details state, leaving a null state unchanged.
 * The shown product is replaced by the list entry with the same internal id, or kept if none
 * matches. Its attributes are rebuilt from that product, keeping any non-empty value already held
 * under the same attribute id.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import com.zendevia.shopping.internal.toAttributeList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UpdatedProductsCollector(private val viewModel: ShoppingStateHolder) :
    FlowCollector<List<Product>> {
    override suspend fun emit(value: List<Product>) {
        viewModel.mutableProductState.update { state ->
            state?.let { productDetailsState ->
                val product =
                    value.find { it.internalId == productDetailsState.product.internalId }
                        ?: productDetailsState.product
                productDetailsState.copy(
                    products = value,
                    attributes = product.toAttributeList().map { fetchedAttribute ->
                        productDetailsState.attributes.find { it.id == fetchedAttribute.id }?.value
                            ?.takeIf { it.isNotEmpty() }?.let {
                                // For example, a held value "red" for attribute 7 overrides the
                                // fetched one, while an empty held value keeps the fetched value.
                                fetchedAttribute.copy(value = it)
                            } ?: fetchedAttribute
                    },
                    product = product
                )
            }
        }
    }
}
