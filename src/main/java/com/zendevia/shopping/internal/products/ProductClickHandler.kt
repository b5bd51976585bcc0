package com.zendevia.shopping.internal.products

import android.view.View
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.ShoppingViewOptions
import com.zendevia.shopping.internal.shared.OpenProductDetailsAction
import com.zendevia.shopping.internal.toBasicProductPayload

/**
 * Implemented as a function from View so it can be passed directly to setOnSingleClick.
 */
internal class ProductClickHandler(
  private val available: Boolean,
  private val adapter: ProductsAdapter,
  private val item: ProductItem,
) : Function1<View, Unit> {
  override fun invoke(view: View) {
    // Handle click only for AVAILABLE products
    if (available) {
      // The adapter's constructor only accepts a ProductsFragment, so this cast holds for every
      // adapter built in this package.
      val clickListener = adapter.onProductClickListener as ProductsFragment
      val product = item.product
      val sharedViewModel = clickListener.viewModel.sharedViewModel
      // The click event is posted before either branch, so it is reported whether or not an
      // external listener takes over the selection.
      sharedViewModel.postShoppingEvent(
        ShoppingEvent.ClickProductListItem(
          (sharedViewModel.shoppingImpl.viewOptions.value as ShoppingViewOptions)
            .productCardsOptions is ProductCardsOptions.Custom,
          product.toBasicProductPayload(),
        ),
      )
      // Without an external listener the product details open directly
      if (sharedViewModel.shoppingImpl.productCardClickListener == null) {
        // The product state is set before the screen opens and the action is sent, so both see the
        // clicked product.
        OpenProductDetailsAction(sharedViewModel, product)()
      } else {
        // With a listener set, the details open only when it does not handle the click.
        sharedViewModel.handleProductCardClick(product, OpenProductDetailsAction(sharedViewModel, product))
      }
    }
  }
}
