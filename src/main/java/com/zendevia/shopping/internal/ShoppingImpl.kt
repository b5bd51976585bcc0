/*
 * Holds what the host app supplies through the Shopping interface and exposes it to internal code.
 * Listener setters only store fields, which internal code reads and calls. Dismiss and open-cart
 * commands go out on one shared flow. CTA status, cart count, cart behaviour and view options are
 * state flows, so a new collector gets the latest value at once. Command emissions, CTA status
 * changes and purchase tracking are launched on a main-thread scope, so they run after the calling
 * method has returned.
 */
package com.zendevia.shopping.internal

import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.DefaultEmbeddedCartFactory
import com.zendevia.shopping.EmbeddedCartFactory
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.Shopping.*
import com.zendevia.shopping.ShoppingViewOptions
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

internal class ShoppingImpl constructor(
    private val purchaseTracker: PurchaseTracker
) : Shopping {

    /**
     * MainScope supplies a SupervisorJob and Dispatchers.Main, so one failed launch does not
     * cancel the others.
     */
    private val scope = CoroutineScope(
        MainScope().coroutineContext + CoroutineName("Shopping")
    )

    internal var productCardClickListener: OnProductCardClickListener? = null

    internal var productLinkClickListener: OnProductLinkClickListener? = null

    internal var productHydrationListener: OnProductHydrationListener? = null

    internal var shoppingErrorListener: OnShoppingErrorListener? = null

    internal var ctaButtonClickListener: OnCtaButtonClickListener? = null

    internal var cartClickListener: OnCartClickListener? = null

    /**
     * Starts at Success, so collectors have a status before the host sets one.
     */
    private val mutableCtaButtonStatus = MutableStateFlow<CtaButtonStatus>(CtaButtonStatus.Success)
    internal val ctaButtonStatus = mutableCtaButtonStatus as StateFlow<CtaButtonStatus>

    /**
     * This flow has no replay or buffer: a command is lost if nothing is collecting, and emit
     * waits until every current collector has taken it.
     */
    private val mutableNavigationEvents = MutableSharedFlow<Any>()
    internal val eventFlow = mutableNavigationEvents as SharedFlow<Any>

    private val mutableItemCount = MutableStateFlow(0)
    internal val itemCount = mutableItemCount as StateFlow<Int>

    private val mutableCartBehaviour = MutableStateFlow<CartBehaviour>(CartBehaviour.NoCart)
    internal val cartBehaviour = mutableCartBehaviour as StateFlow<CartBehaviour>

    private val mutableViewOptions = MutableStateFlow(ShoppingViewOptions())
    internal val viewOptions = mutableViewOptions as StateFlow<ShoppingViewOptions>

    /**
     * Used until the host calls setEmbeddedCartFactory.
     */
    internal var embeddedCartFactory: EmbeddedCartFactory = DefaultEmbeddedCartFactory()

    /**
     * Runs on the caller's thread and does nothing when no listener is set.
     */
    internal fun notifyShoppingError(error: ShoppingError) {
        shoppingErrorListener?.onShoppingError(error)
    }

    override fun dismiss() {
        scope.launch {
            mutableNavigationEvents.emit(ShoppingCommand.Dismiss)
        }
    }

    /**
     * Reads the plain field, not itemCount; setNumberOfItemsInCart keeps the two in step.
     */
    override fun getNumberOfItemsInCart(): Int {
        return itemsInCart
    }

    override fun setNumberOfItemsInCart(numberOfItemsInCart: Int) {
        // A StateFlow skips values equal to the current one, so setting the same count again does
        // not notify collectors.
        mutableItemCount.value = numberOfItemsInCart
        itemsInCart = numberOfItemsInCart
    }

    override fun openShoppingCart() {
        scope.launch {
            mutableNavigationEvents.emit(CartCommand.OpenCart)
        }
    }

    override fun setCtaButtonStatus(status: CtaButtonStatus) {
        // The value is set later on the main thread, not during this call, so reading
        // ctaButtonStatus right after this call can still return the old status.
        scope.launch {
            mutableCtaButtonStatus.emit(status)
        }
    }

    override fun setEmbeddedCartFactory(factory: EmbeddedCartFactory) {
        this.embeddedCartFactory = factory
    }

    override fun setOnCartClickListener(listener: OnCartClickListener?) {
        this.cartClickListener = listener
    }

    override fun setOnCtaButtonClicked(listener: OnCtaButtonClickListener?) {
        this.ctaButtonClickListener = listener
    }

    override fun setOnProductCardClickListener(listener: OnProductCardClickListener?) {
        this.productCardClickListener = listener
    }

    override fun setOnProductHydrationListener(listener: OnProductHydrationListener?) {
        productHydrationListener = listener
    }

    override fun setOnProductLinkClickListener(listener: OnProductLinkClickListener?) {
        this.productLinkClickListener = listener
    }

    override fun setOnShoppingErrorListener(listener: OnShoppingErrorListener?) {
        shoppingErrorListener = listener
    }

    override fun setShoppingCartBehaviour(behaviour: CartBehaviour) {
        mutableCartBehaviour.value = behaviour
    }

    override fun setShoppingViewOptions(viewOptions: ShoppingViewOptions) {
        mutableViewOptions.value = viewOptions
    }

    /**
     * public interface for tracking a purchase
     * @param orderId the order id
     * @param amount the amount of the purchase
     * @param currency - currency code
     * @param couponCode - optional coupon code
     * @param additionalInfo - additional info you wish to track
     */
    override fun trackPurchase(
        orderId: String,
        amount: Double?,
        currency: String?,
        couponCode: String?,
        additionalInfo: Map<String, String>,
    ) {
        // Null currency and coupon code are passed to the tracker as empty strings, while a null
        // amount is passed through as null.
        scope.launch {
            purchaseTracker.trackPurchase(
                orderId,
                amount,
                currency.orEmpty(),
                couponCode.orEmpty(),
                additionalInfo,
            )
        }
    }

    /**
     * Mirrors the count given to setNumberOfItemsInCart. Writing this field directly leaves
     * itemCount unchanged.
     */
    internal var itemsInCart: Int = 0
}
