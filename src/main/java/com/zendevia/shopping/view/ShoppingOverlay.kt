/*
 * Wraps a ShoppingBottomSheet in a FrameLayout and exposes it to a host screen. Most calls are
 * forwarded to the sheet or to its sharedViewModel. The sheet starts invisible. The host registers
 * dismiss and shown callbacks, which the sheet's inner listener invokes when the sheet is
 * dismissed or expanded. updateProducts merges a new product list into the view model's product
 * state and then requests hydration.
 */
package com.zendevia.shopping.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.product.Product
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.bottomsheet.BottomSheetListener
import com.zendevia.shopping.internal.bottomsheet.ShoppingBottomSheet
import com.zendevia.shopping.internal.toShoppingBagItems
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.update

public class ShoppingOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), BottomSheetListener {

    /**
     * The listener reads onDismissedAction and onShownAction when it is called, so callbacks set
     * later through the setters still take effect. Only dismissal and expansion are forwarded.
     */
    private val shoppingBottomSheet: ShoppingBottomSheet = ShoppingBottomSheet(context).apply {
        setListener(object : BottomSheetListener {
            override fun onStateChanged(newState: Int) {
            }

            override fun onDismissed() {
                onDismissedAction?.invoke()
            }

            fun onSlideToExpand() {
            }

            fun onSlideFromExpand() {
            }

            override fun onExpanded() {
                onShownAction?.invoke()
            }

            override fun onCollapsed() {
            }

            override fun onTouchOutside() {
            }
        })
    }

    private var onDismissedAction: (() -> Unit)? = null
    private var onShownAction: (() -> Unit)? = null

    init {
        isClickable = false
        // The sheet is added hidden and left for the sheet itself to reveal.
        shoppingBottomSheet.isInvisible = true
        addView(shoppingBottomSheet)
    }

    public fun prepare(feedElement: FeedElement,
                       products: List<Product>,
                       productKeyMoments: List<ProductKeyMoment> = emptyList(),
                       parentLifecycle: Lifecycle,
                       fragmentManager: FragmentManager
                      ) {
        shoppingBottomSheet.prepare(feedElement, products, productKeyMoments, parentLifecycle, fragmentManager)
    }

    public fun destroy() {
        shoppingBottomSheet.destroy()
    }

    public fun setParentScopeId(parentScopeId: String) {
        shoppingBottomSheet.setParentScopeId(parentScopeId)
    }

    public fun setOnDismissListener(onDismiss: () -> Unit) {
        onDismissedAction = onDismiss
    }

    public fun setOnShownListener(onShown: () -> Unit) {
        onShownAction = onShown
    }

    public fun updateProducts(products: List<Product>) {
        val sharedViewModel = shoppingBottomSheet.sharedViewModel
        // If the state is null it stays null. Example: current [A, B] and incoming [B disabled, C]
        // give [C, A enabled, B disabled]. Known products missing from the incoming list become
        // enabled, and incoming products not yet known are placed first.
        sharedViewModel.mutableProductState.update { state ->
            state?.let { current ->
                // products that are not in the current list yet
                val addedProducts = products.filter { product ->
                    current.products.none { it.internalId == product.internalId }
                }
                // known products take the disabled flag of their updated version
                val existingProducts = current.products.map { product ->
                    val isDisabled = products.firstOrNull { it.internalId == product.internalId }?.isDisabled ?: false
                    product.copy(isDisabled = isDisabled)
                }
                val allProducts = addedProducts + existingProducts
                // The selected product's flag comes from the merged list. If the product is not in
                // that list, the flag is false.
                val isSelectedDisabled = allProducts
                    .firstOrNull { it.internalId == current.selectedProduct.internalId }?.isDisabled ?: false
                current.copy(
                    products = allProducts,
                    selectedProduct = current.selectedProduct.copy(isDisabled = isSelectedDisabled)
                )
            }
        }
        // Hydration runs after every update, even when the state was null and nothing was merged.
        sharedViewModel.hydrateAvailableProducts()
    }

    public fun hide() {
        // If the sheet has no behavior yet, the call does nothing.
        shoppingBottomSheet.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    public fun backButtonPressed() {
        shoppingBottomSheet.sharedViewModel.navigateBack()
    }

    public fun setOnShoppingEventListener(onShoppingEventListener: (ShoppingEvent) -> Unit) {
        shoppingBottomSheet.setOnShoppingEventListener(onShoppingEventListener)
    }

    public fun onProductCardClicked(product: Product) {
        shoppingBottomSheet.sharedViewModel.onProductCartButtonClicked(product)
    }

    public fun openProductList() {
        val sharedViewModel = shoppingBottomSheet.sharedViewModel
        // The ClickShoppingBag event is posted only when product state exists, but the list is
        // shown in every case.
        sharedViewModel.productState.value?.let { state ->
            sharedViewModel.postShoppingEvent(ShoppingEvent.ClickShoppingBag(state.toShoppingBagItems()))
        }
        shoppingBottomSheet.showProductList()
    }

    public fun requestHydration() {
        shoppingBottomSheet.sharedViewModel.hydrateAvailableProducts()
    }

    override fun onStateChanged(newState: Int) {
    }

    /**
     * As a BottomSheetListener itself, the overlay reacts only to dismissal, running the same
     * callback as the sheet's inner listener. Its other callbacks are empty.
     */
    override fun onDismissed() {
        onDismissedAction?.invoke()
    }

    public fun onSlideToExpand() {
    }

    public fun onSlideFromExpand() {
    }

    override fun onExpanded() {
    }

    override fun onCollapsed() {
    }

    override fun onTouchOutside() {
    }
}
