/*
 * Maps the shared product state into list rows and keeps the result hot in viewModelScope from
 * creation, with an empty list as its first value. The view model also remembers which products
 * were already reported as impressions and forwards the shared event stream.
 */
package com.zendevia.shopping.internal.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.product.Product
import com.zendevia.shopping.ShoppingViewOptions
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ShoppingStateHolder
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

internal class ProductsViewModel(
  shoppingSharedViewModel: ShoppingStateHolder,
  val localeProvider: LocaleProvider,
  shoppingImpl: ShoppingImpl,
) : ViewModel() {
  val sharedViewModel = shoppingSharedViewModel
  val viewOptions = shoppingImpl.viewOptions.value as ShoppingViewOptions
  val state = sharedViewModel.productState
    .productItemsFlow(this).stateIn(viewModelScope, SharingStarted.Eagerly, ProductItemsState(emptyList()))
  /**
   * An insertion-ordered set of products already sent as impressions; the fragment reads it to
   * skip duplicates and adds to it after each report.
   */
  val trackedProducts = linkedSetOf<Product>()
  val events = sharedViewModel.events
}
