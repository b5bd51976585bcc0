/*
 * Holds the shopping sheet's state for one embed instance as Main-thread flows: current screen,
 * product details, drawer position, outgoing events and commands. UI actions call its methods,
 * which update the flows with compareAndSet retry loops and keep a manual back stack of screens.
 * Side effects run on its scope: analytics events, command emission and product hydration. The
 * host app's listeners on ShoppingImpl handle cart and card clicks, and local navigation takes
 * over when a listener is absent or declines. feedElement must be assigned before any path that
 * builds VideoInfo.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.product.Product
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.ProductAttribute
import com.zendevia.shopping.internal.ProductListHydrator
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.toAttributeList
import com.zendevia.shopping.internal.toBasicProductPayload
import com.zendevia.shopping.internal.toProductDetailsPayload
import com.zendevia.shopping.view.ProductKeyMoment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class ShoppingStateHolder(
    val shoppingImpl: ShoppingImpl,
    val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String
) {
    /**
     * SupervisorJob keeps one failing child coroutine (an event dispatch or a hydration) from
     * cancelling the others or the scope.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Events
    internal val mutableEvents: MutableSharedFlow<ShoppingEvent> = MutableSharedFlow()
    /**
     * With no replay or buffer, emit suspends until every current subscriber takes the event, and
     * events emitted with no subscribers are lost.
     */
    val events: SharedFlow<ShoppingEvent> = mutableEvents

    // Product state
    internal val mutableProductState = MutableStateFlow<ProductDetailsState?>(null)
    val productState = mutableProductState.asStateFlow()

    // Screen State
    private val mutableScreenState = MutableStateFlow(
        ScreenState(
            type = ScreenType.PRODUCTS,
            openWithAnimation = false,
            title = ""
        )
    )
    val screenState = mutableScreenState.asStateFlow()

    // Screen back stack to navigate back
    internal val screenBackStack = ArrayDeque<ScreenState>()

    // Commands
    private val mutableCommands = MutableSharedFlow<ShoppingCommand>()
    val commands = mutableCommands

    // Visitor state
    internal lateinit var feedElement: FeedElement
    /**
     * Kept so the next hydration can cancel the work still running under the previous hydrator's
     * scope.
     */
    private var currentHydrator: ProductListHydrator? = null

    // Key moments
    var keyMoments: List<ProductKeyMoment> = emptyList()

    // Drawer state; 3 is the fully expanded state
    val mutableDrawerState = MutableStateFlow<Int>(5)

    internal val visitedProductIds = mutableSetOf<String>()

    var isClosing = false

    /**
     * stateIn with Eagerly starts collecting the combined flow at once, so the impression tracker
     * sees every screen and drawer change from construction on.
     */
    init {
        combine(
            screenState,
            mutableDrawerState,
            ProductDetailsImpressionTracker(this)
        )
            .stateIn(scope, SharingStarted.Eagerly, Unit)
        // The host app's dismiss and open-cart calls reach the sheet through this holder.
        scope.launch { EventFlowCollectorJob(this@ShoppingStateHolder).run() }
    }

    /**
     * Only the exact value 3 maps to FULL, so every other drawer value, including the initial 5,
     * is reported as PARTIAL.
     */
    fun getTrackingDrawerState(): TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState {
        return if (mutableDrawerState.value == 3) {
            TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState.FULL
        } else {
            TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState.PARTIAL
        }
    }

    /**
     * Reading the lateinit feedElement before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    fun getVideoInfo(): VideoInfo = feedElement.toVideoInfo(
        embedInstanceId,
        feedResourceInfoProvider.feedType,
        feedResourceInfoProvider.channelId,
        feedResourceInfoProvider.playlistId
    )

    fun handleCommand(command: ShoppingCommand) {
        // Emission runs in a coroutine because the command flow has no buffer and emit suspends
        // until collectors receive the command.
        scope.launch { mutableCommands.emit(command) }
    }

    fun pushScreen(
        screenType: ScreenType,
        openWithAnimation: Boolean = true,
        addToBackStack: Boolean = false
    ) {
        // The loop rebuilds the state from a fresh read until compareAndSet wins, so a concurrent
        // change is never silently overwritten.
        var currentValue: ScreenState
        var newValue: ScreenState
        do {
            currentValue = mutableScreenState.value
            newValue = ScreenState(
                type = screenType,
                openWithAnimation = openWithAnimation,
                title = when (screenType) {
                    ScreenType.PRODUCTS -> null
                    ScreenType.PRODUCT_DETAILS -> null
                    // Only the options screen gets a title, taken from the attribute chosen in
                    // onAttributeClicked or onOptionSelected, and it falls back to an empty string
                    // when none is selected.
                    ScreenType.PRODUCT_OPTIONS -> mutableProductState.value?.selectedAttribute?.name ?: ""
                    ScreenType.CUSTOM_CHECKOUT -> null
                }
            )
            if (addToBackStack) {
                screenBackStack.addLast(newValue)
            }
        } while (!mutableScreenState.compareAndSet(currentValue, newValue))
    }

    fun showProducts(products: List<Product>?) {
        // A single product opens its details, otherwise the product list is shown
        pushScreen(
            screenType = if (products.isNullOrEmpty() || products.size > 1) {
                ScreenType.PRODUCTS
            } else {
                ScreenType.PRODUCT_DETAILS
            },
            openWithAnimation = false,
            addToBackStack = true
        )
    }

    internal fun createProductDetailsState(product: Product): ProductDetailsState {
        // Matching is by internalId, and the first key moment whose product shares it supplies the
        // click callback.
        val matchingKeyMoment = keyMoments.find { it.product?.internalId == product.internalId }

        return ProductDetailsState(
            products = mutableProductState.value?.products ?: emptyList(),
            attributes = product.toAttributeList(),
            selectedProduct = product,
            isKeyMomentProduct = keyMoments.any { matchingKeyMoment?.product?.internalId == product.internalId },
            onKeyMomentProductClickedCallback = matchingKeyMoment?.onClicked
        )
    }

    fun hydrateAvailableProducts() {
        // Does nothing when there is no state or the product list is empty.
        mutableProductState.value?.products?.takeIf { it.isNotEmpty() }?.let { products ->
            currentHydrator?.let { it.scope.coroutineContext.cancelChildren() }
            val hydrator = ProductListHydrator(products)
            currentHydrator = hydrator
            val videoInfo = getVideoInfo()
            // The host listener gets the same hydrator instance the coroutine will use, before the
            // coroutine is launched.
            shoppingImpl.productHydrationListener?.onProductHydration(products, hydrator, videoInfo)
            scope.launch(
                block = HydrateProductsCoroutine(
                    hydrator = hydrator,
                    shoppingStateHolder = this@ShoppingStateHolder
                )
            )
        }
    }

    fun postShoppingEvent(event: ShoppingEvent) {
        scope.launch(block = DispatchEventCoroutine(this@ShoppingStateHolder, event))
    }

    fun navigateBack() {
        // Pops the current screen. Emptying the stack hands control back through a
        // ShowProductsAction command instead of pushing a screen.
        val removedItem = screenBackStack.removeLastOrNull()
        if (screenBackStack.isEmpty()) {
            handleCommand(ShowProductsAction)
        } else {
            val newCurrentItem = screenBackStack.last()
            // Example: with the stack [PRODUCTS, PRODUCT_DETAILS], details is removed and PRODUCTS
            // is on top, so a DismissProductSummary event is posted for the current product.
            if (newCurrentItem.type == ScreenType.PRODUCTS &&
                removedItem?.type == ScreenType.PRODUCT_DETAILS
            ) {
                mutableProductState.value?.let {
                    postShoppingEvent(ShoppingEvent.DismissProductSummary(it.toProductDetailsPayload(),this@ShoppingStateHolder.getTrackingDrawerState()))
                }
            }
            // Pushed without addToBackStack, because the entry is already on the stack, and with
            // the default animation.
            pushScreen(newCurrentItem.type)
        }
    }

    fun onCartClicked() {
        mutableProductState.value?.let {
            postShoppingEvent(ShoppingEvent.ClickShoppingCart(it.toProductDetailsPayload()))
        }
        with(shoppingImpl) {
            // Callback hands the click to the host listener. Embedded opens the local checkout
            // only when the cart holds items and otherwise reports CartEmptyError. NoCart ignores
            // the click.
            when (cartBehaviour.value) {
                Shopping.CartBehaviour.Callback -> cartClickListener?.onCartClick(getVideoInfo())

                is Shopping.CartBehaviour.Embedded -> {
                    if (itemsInCart > 0) {
                        pushScreen(ScreenType.CUSTOM_CHECKOUT, addToBackStack = true)
                        handleCommand(CartCheckoutAction)
                    } else {
                        notifyShoppingError(ShoppingError.OpenCartError.CartEmptyError)
                    }
                }

                is Shopping.CartBehaviour.NoCart -> {
                    // Nothing to do without a cart
                }
            }
        }
    }

    fun onOptionSelected(optionName: String, selectedOption: String) {
        // Returns with no change when there is no product state or no attribute matches optionName
        // case-insensitively.
        val currentState = mutableProductState.value ?: return
        val matchingAttribute = currentState.attributes
            ?.firstOrNull { it.name.lowercase() == optionName.lowercase() }
            ?.copy(value = selectedOption) ?: return

        var currentValue: ProductDetailsState?
        var newValue: ProductDetailsState?
        do {
            currentValue = mutableProductState.value
            // The state becomes null if it was cleared between the first read and this retry.
            newValue = currentValue?.withOption(matchingAttribute, selectedOption)?.copy(
                selectedAttribute = matchingAttribute
            )
        } while (!mutableProductState.compareAndSet(currentValue, newValue))
    }

    fun handleProductCardClick(product: Product, onFallback: () -> Unit) {
        val productId = product.id
        val unitId = product.units.firstOrNull()?.id
        val unitWebUrl = product.units.firstOrNull()?.url

        // The checks run in order, so only the first missing value is reported. For example, a
        // product with an id but no units gives NullUnitId.
        val missingDataError = when {
            productId == null -> ShoppingError.ProductCardError.NullProductId
            unitId == null -> ShoppingError.ProductCardError.NullUnitId
            unitWebUrl == null -> ShoppingError.ProductCardError.NullProductWebUrl
            else -> null
        }

        if (missingDataError != null) {
            shoppingImpl.notifyShoppingError(missingDataError)
            return
        }

        val productCardClickListener = shoppingImpl.productCardClickListener
        if (productCardClickListener == null ||
            !productCardClickListener.onProductCardClick(productId!!, unitId!!, unitWebUrl!!, getVideoInfo())
        ) {
            // Not handled by a listener
            onFallback()
        }
    }

    // Opens the options screen for the clicked attribute
    fun onAttributeClicked(attributeClicked: ProductAttribute) {
        // The return inside the Elvis leaves the whole function, so no screen is pushed when the
        // clicked name matches no attribute.
        mutableProductState.value?.let {
            val matchingAttribute = it.attributes?.find { attribute ->
                attribute.name.lowercase() == attributeClicked.name.lowercase()
            }?.copy(
                value = attributeClicked.value
            ) ?: return
            var currentValue: ProductDetailsState?
            var newValue: ProductDetailsState?
            do {
                currentValue = mutableProductState.value
                // A clicked attribute with no value is applied as an empty string.
                newValue = currentValue?.withOption(matchingAttribute, attributeClicked.value ?: "")?.copy(
                    selectedAttribute = matchingAttribute
                )
            } while (!mutableProductState.compareAndSet(currentValue, newValue))
            pushScreen(ScreenType.PRODUCT_OPTIONS, addToBackStack = true)
        }
    }

    fun onProductCartButtonClicked(product: Product) {
        postShoppingEvent(ShoppingEvent.ClickProductCart(
            shoppingImpl.viewOptions.value.productCardsOptions is ProductCardsOptions.Custom,
            product.toBasicProductPayload()
        ))
        if (shoppingImpl.productCardClickListener == null) {
            // Prepare details state
            var currentValue: ProductDetailsState?
            do {
                // The loop ignores the value it read and replaces the state with fresh details for
                // this product, retrying only when another writer changed the state in between.
                currentValue = mutableProductState.value
            } while (!mutableProductState.compareAndSet(currentValue, createProductDetailsState(product)))

            // Clearing first makes details the only back stack entry, so going back from checkout
            // ends at an empty stack and emits ShowProductsAction.
            screenBackStack.clear()
            pushScreen(ScreenType.PRODUCT_DETAILS, openWithAnimation = false, addToBackStack = true)
            handleCommand(CartCheckoutAction)
        } else {
            // With a listener set, a click the listener declines falls back to
            // SetProductDetailsAction for this product.
            handleProductCardClick(product, SetProductDetailsAction(this, product))
        }
    }
}
