/*
 * Shows the shopping product list in a RecyclerView and wires it to ProductsViewModel. Once the
 * view exists, it attaches the adapter and collects view-model state into it. It also reacts to
 * shared events by scrolling the list and starts impression tracking; all of this setup is skipped
 * when the DI scope has no parent. The binding lives from onCreateView to onDestroyView, where the
 * tracker and the overscroll listener are released before the binding is cleared.
 */
package com.zendevia.shopping.internal.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.launchCollect
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.databinding.FwShoppingFragmentProductsBinding
import com.zendevia.shopping.internal.ShoppingCommand
import com.zendevia.shopping.internal.toBasicProductPayload
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker
import kotlinx.coroutines.launch

internal class ProductsFragment : ScopeAwareFragment(), ProductClickListener {
  private var binding: FwShoppingFragmentProductsBinding? = null

  override val scope: DiScope = scope(productsScopeDefinition)
  private val imageLoader by lazyInject<ImageLoader>()
  val viewModel by viewModel<ProductsViewModel>()
  /**
   * Built on first access, which happens when onViewCreated attaches it to the list.
   */
  private val adapter by lazy { ProductsAdapter(imageLoader, this) }
  /**
   * The tracker is injected with a 50 percent visibility threshold and a 1000 ms duration under
   * the qualifiers it reads.
   */
  private val impressionsTracker by lazyInject<RecyclerViewItemsImpressionsTracker>(
    parametersHolder = ParametersHolder(
      listOf(
        DiParameter(50, "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER"),
        DiParameter(1000L, "IMPRESSION_DURATION_MILLIS_QUALIFIER"),
      ),
    ),
  )

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return FwShoppingFragmentProductsBinding.inflate(inflater)
      .also { this.binding = it }.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Skip the setup when the scope has no parent scope
    if (scope.parentScope == null) {
      return
    }

    // The binding is non-null here because onCreateView assigned it before this callback.
    binding!!.rvProducts.adapter = adapter
    binding!!.rvProducts.setOverScrollListener(createOverscrollListener())

    // collectProductItems never returns on its own. Running it in the view lifecycle scope ends it
    // with the view.
    viewLifecycleOwner.lifecycleScope.launch {
      collectProductItems()
    }

    // Two separate collectors read the same events flow, and each acts only on its own event type.
    viewModel.events.launchCollect(viewLifecycleOwner) {
      handleProductEvents()
    }
    viewModel.events.launchCollect(viewLifecycleOwner) {
      handleNavigationEvents()
    }
    setupImpressionTracking()
  }

  private fun setupImpressionTracking() {
    impressionsTracker.initWithOutSchedule(
      recyclerView = binding!!.rvProducts,
      scheduleOnlyImpressions = false,
      trackImpressions = {
        trackImpressions(this, it)
      },
    )
  }

  override fun onDestroyView() {
    impressionsTracker.destroy()
    // This runs before binding is set to null, because it reads the list through the binding.
    binding!!.rvProducts.removeOverScrollListener()
    binding = null
    super.onDestroyView()
  }

  /**
   * Each state clears and refills the rows and redraws the whole list. Because the state flow is
   * eager and starts with an empty list, the first pass shows no rows.
   */
  private suspend fun collectProductItems(): Nothing = viewModel.state.collect { state ->
    adapter.items.clear()
    adapter.items.addAll(state.products)
    adapter.notifyDataSetChanged()
  }

  /** Back from a product's details, the list shows that product. */
  private fun ShoppingEvent.handleProductEvents() {
    if (this !is ShoppingEvent.DismissProductSummary) return
    // Matches the row's internalId against the payload id. When no row matches, indexOfFirst gives
    // -1 and no scroll happens.
    val position = adapter.items.indexOfFirst { it.product.internalId == payload.id }
    if (position >= 0) binding?.rvProducts?.scrollToPosition(position)
  }

  /** The list opened again from the player starts at its top. */
  private fun ShoppingEvent.handleNavigationEvents() {
    if (this is ShoppingEvent.ClickShoppingBag) binding?.rvProducts?.scrollToPosition(0)
  }

  /** Pulling the list down past its top closes the sheet. */
  private fun createOverscrollListener() = { viewModel.sharedViewModel.handleCommand(ShoppingCommand.Dismiss) }

  private companion object {
    private fun trackImpressions(
      fragment: ProductsFragment,
      impressionItemPositions: Set<Int>,
    ) = with(
      receiver = fragment,
    ) {
      // Positions index the adapter's current items, so they must refer to the list as it is bound
      // now.
      val impressionProducts = impressionItemPositions
        .map { impressionItemPosition -> adapter.items[impressionItemPosition].product }

      // Products already in trackedProducts are dropped, so each one is reported at most once per
      // view model. For example, visible positions {0,1} with product 0 already tracked report
      // only product 1.
      val unreportedProducts = impressionProducts
        .filterNot(viewModel.trackedProducts::contains)

      val productsPayload = unreportedProducts
        .map { it.toBasicProductPayload().toMap() }

      viewModel.sharedViewModel
        .postShoppingEvent(ShoppingEvent.ProductListImpression(productsPayload))

      viewModel.trackedProducts.addAll(unreportedProducts)
    }
  }
}
