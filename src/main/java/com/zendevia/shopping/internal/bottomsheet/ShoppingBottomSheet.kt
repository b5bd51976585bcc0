/*
 * Hosts the shopping bottom sheet: a hidden, hideable BottomSheetBehavior, a pager with one page
 * per ScreenType, and the title-bar and CTA clicks. setParentScopeId must run first, since it sets
 * the shared state holder and view model that prepare, the clicks and the pages use. prepare then
 * loads the products into the shared state, installs the pages and starts collectors for sheet
 * state, CTA state, commands and events. showProductList opens the sheet, and destroy stops the
 * collectors and clears the view model store.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.product.Product
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.viewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.databinding.FwShoppingShoppingBottomSheetBinding
import com.zendevia.shopping.internal.ShoppingCommand
import com.zendevia.shopping.internal.productdetails.ProductDetailsFragment
import com.zendevia.shopping.internal.productoptions.ProductOptionsFragment
import com.zendevia.shopping.internal.products.ProductsFragment
import com.zendevia.shopping.internal.shared.CartCheckoutAction
import com.zendevia.shopping.internal.shared.ScreenType
import com.zendevia.shopping.internal.shared.ShoppingStateHolder
import com.zendevia.shopping.internal.shared.ShowProductsAction
import com.zendevia.shopping.view.ProductKeyMoment
import com.zendevia.utility.setOnSingleClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The shopping sheet of the player: a page per screen (product list, a product's details, an option's values, the
 * host app's cart), a title bar with the back arrow and the cart, and the CTA button under a product's details. Its
 * state comes from the shopping scope of the player whose id [setParentScopeId] is given.
 */
internal class ShoppingBottomSheet(context: Context) : FrameLayout(context), ViewModelStoreOwner {
    /**
     * Inflated attached to this view, so the sheet layout is this FrameLayout's child from
     * construction.
     */
    val binding = FwShoppingShoppingBottomSheetBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: BottomSheetListener? = null
        private set
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Both lateinit properties are set only by setParentScopeId; reading them earlier throws,
     * including from a CTA click.
     */
    lateinit var sharedViewModel: ShoppingStateHolder
    lateinit var viewModel: BottomSheetViewModel
    /**
     * Owns the view models made by scope.viewModel(this); destroy clears it.
     */
    override val viewModelStore = ViewModelStore()
    private var parentScopeId: String? = null
    private var onShoppingEventListener: ((ShoppingEvent) -> Unit)? = null
    /**
     * Scope of the collectors started by prepare; it is replaced on each prepare and cancelled by
     * destroy.
     */
    private var jobs: CoroutineScope? = null

    init {
        val sheetListener = ShoppingBottomSheetListener(this)
        // The sheet starts hidden, and skipCollapsed makes a hide from expanded skip the collapsed
        // state.
        bottomSheetBehavior = BottomSheetBehavior.from<View>(binding.bottomSheetLayout).apply {
            isHideable = true
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // Every state goes to onStateChanged first. Hidden, expanded and collapsed then
                // also get their own callback, and other states stop there.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    sheetListener.onStateChanged(newState)
                    when (newState) {
                        BottomSheetBehavior.STATE_HIDDEN -> sheetListener.onDismissed()
                        BottomSheetBehavior.STATE_EXPANDED -> sheetListener.onExpanded()
                        BottomSheetBehavior.STATE_COLLAPSED -> sheetListener.onCollapsed()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
        }
        // A tap on the root outside the sheet hides it. The sheet layout is made clickable so that
        // taps on it are consumed there instead of reaching this listener.
        binding.root.setOnClickListener { sheetListener.onTouchOutside() }
        binding.bottomSheetLayout.isClickable = true
        // Swipes are off, so pages change only through setCurrentItem.
        binding.bottomSheetPager.isUserInputEnabled = false
        binding.ivNavigateBack.setOnSingleClick(NavigateBackClickListener(this))
        binding.ivShoppingCart.setOnSingleClick(CtaClickListener(this))
        binding.btnCta.setOnSingleClick { viewModel.onCtaClicked() }
    }

    fun setListener(listener: BottomSheetListener) {
        this.listener = listener
    }

    fun setOnShoppingEventListener(listener: (ShoppingEvent) -> Unit) {
        onShoppingEventListener = listener
    }

    /** Takes its state from the shopping scope of [parentScopeId], registered in [ParentScopeHolder]. */
    fun setParentScopeId(parentScopeId: String) {
        // Fails with an IllegalStateException if the id has no registered scope or the scope
        // provides no ShoppingStateHolder.
        val scope = ParentScopeHolder.getScope(parentScopeId) ?: error("No scope $parentScopeId")
        // Stored for the pages, which receive it as their PARENT_SCOPE_ID argument.
        this.parentScopeId = parentScopeId
        sharedViewModel = scope.provide(createKey<ShoppingStateHolder>(), ParametersHolder()) ?: error("No shopping in scope $parentScopeId")
        viewModel = scope.viewModel(this)
    }

    /** Holds the products of [feedElement] for the sheet, its pages made in [fragmentManager]. */
    fun prepare(
        feedElement: FeedElement,
        products: List<Product>,
        productKeyMoments: List<ProductKeyMoment>,
        parentLifecycle: Lifecycle,
        fragmentManager: FragmentManager,
    ) {
        // Stops the collectors of an earlier prepare so that each flow is collected only once.
        jobs?.cancel()
        with(sharedViewModel) {
            this.feedElement = feedElement
            keyMoments = productKeyMoments
            // The product state opens on the first product's details and carries the whole list;
            // an empty list leaves it null.
            mutableProductState.value = products.firstOrNull()?.let { createProductDetailsState(it).copy(products = products) }
        }
        binding.bottomSheetPager.adapter = PagesAdapter(fragmentManager, parentLifecycle)
        // SupervisorJob keeps one collector's failure from cancelling the others; they run on the
        // main thread because onCommand changes the view.
        jobs = CoroutineScope(SupervisorJob() + Dispatchers.Main).apply {
            launch { BottomSheetStateCollector(this@ShoppingBottomSheet).collect() }
            launch { CtaStateCollector(this@ShoppingBottomSheet).collect() }
            launch { sharedViewModel.commands.collect(::onCommand) }
            launch { sharedViewModel.events.collect { onShoppingEventListener?.invoke(it) } }
        }
    }

    /** Opens the sheet on the product list (on the product's details when there is one product). */
    fun showProductList() {
        // Passes the products already held in the product state, or null when none are held.
        sharedViewModel.showProducts(sharedViewModel.productState.value?.products)
        expand()
    }

    private fun expand() {
        // Made visible first, since a dismissal sets the view to GONE.
        visibility = View.VISIBLE
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun destroy() {
        jobs?.cancel()
        jobs = null
        // Detaches the pages before the view model store is cleared.
        binding.bottomSheetPager.adapter = null
        viewModelStore.clear()
    }

    private fun onCommand(command: ShoppingCommand) {
        when (command) {
            CartCheckoutAction -> expand()
            // From any other screen, ShowProductsAction pushes the product list onto the back
            // stack; on the list itself it hides the sheet.
            ShowProductsAction ->
                if (sharedViewModel.screenState.value.type == ScreenType.PRODUCTS) {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                } else {
                    sharedViewModel.pushScreen(ScreenType.PRODUCTS, addToBackStack = true)
                }
            ShoppingCommand.Dismiss -> bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /** A page per screen, in the order of [ScreenType]; the cart is the host app's. */
    private inner class PagesAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * Page position equals the ScreenType ordinal, matching setCurrentItem(type.ordinal) in
         * CtaStateRenderer.
         */
        override fun getItemCount() = ScreenType.values().size

        override fun createFragment(position: Int): Fragment {
            val fragment = when (ScreenType.values()[position]) {
                ScreenType.PRODUCTS -> ProductsFragment()
                ScreenType.PRODUCT_DETAILS -> ProductDetailsFragment()
                ScreenType.PRODUCT_OPTIONS -> ProductOptionsFragment()
                // The cart page comes from the host's factory and is returned as it is, without
                // the parent scope argument.
                ScreenType.CUSTOM_CHECKOUT -> return viewModel.shoppingImpl.embeddedCartFactory.createFragment()
            }
            return fragment.apply { arguments = Bundle().apply { putString(ScopeAwareFragment.PARENT_SCOPE_ID, parentScopeId) } }
        }
    }
}
