/*
 * Turns each shared product-details state into list rows and passes them on to a downstream
 * collector. A null state, or one without products, yields an empty list. For each product, the
 * price, image, theme colour and any key moment with a matching product id are folded into one
 * ProductItem. The locale is read once per emission and used for every row.
 */
package com.zendevia.shopping.internal.products

import com.zendevia.shopping.internal.formatMoney
import com.zendevia.shopping.internal.getTextColorRes
import com.zendevia.shopping.internal.shared.ProductDetailsState
import kotlinx.coroutines.flow.FlowCollector

@Suppress("ReturnCount")
internal class ProductItemsCollector(
  private val downstream: FlowCollector<ProductItemsState>,
  private val viewModel: ProductsViewModel,
) : FlowCollector<ProductDetailsState?> {
  override suspend fun emit(value: ProductDetailsState?) {
    val locale = viewModel.localeProvider.getLocale()

    val products = value?.products ?: emptyList()
    val keyMoments = viewModel.sharedViewModel.keyMoments

    downstream.emit(
      ProductItemsState(
        products = products.map { product ->
          val keyMoment = keyMoments.firstOrNull { it.product.id == product.id }
          // Only the first key moment whose product id matches is used. Both hasKeyMoment and
          // onKeyMomentClick follow from that one match. The subtitle formats only the first
          // unit's price.
          ProductItem(
            title = product.name,
            subtitle = formatMoney(
              product.units.firstOrNull()?.price,
              locale,
              default = "N/A",
            ),
            imageUrl = product.mainProductImage?.url,
            product = product,
            hidePrice = product.hidePrice,
            textColorRes = viewModel.viewOptions.theme.getTextColorRes(),
            theme = viewModel.viewOptions.theme,
            hasKeyMoment = keyMoment != null,
            onKeyMomentClick = keyMoment?.onClicked,
          )
        },
      ),
    )
  }
}
