/*
 * Connects the SDK's shopping object to JS. attach registers listeners that turn clicks, hydration
 * requests and errors into device events, and setProductInfoViewConfiguration builds the
 * shopping's view options. This object shares state across calls: the React context used to emit,
 * the instance last wired, the last options (reapplied to a newly attached instance) and the
 * pending hydrators keyed by callback id. Hydration is a round trip: the SDK asks, an event with a
 * new callbackId goes to JS, and hydrate with that id fills and completes the matching hydrator at
 * most once.
 */
package com.torbedex.bridge.utils

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.torbedex.bridge.models.FWProductInfoViewConfiguration
import com.torbedex.bridge.models.FWVideoShoppingProduct
import com.torbedex.bridge.models.enums.FWCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardTheme
import com.torbedex.bridge.models.enums.FWVideoShoppingEventName
import com.torbedex.bridge.utils.FWVideoEventUtil.video
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.shopping.LinkButtonOptions
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.ProductDetailsOptions
import com.zendevia.shopping.ProductHydrator
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingCtaButtonOptions
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.ShoppingViewOptions
import com.zendevia.shopping.R
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The SDK's shopping for JS: its events go to JS as fw:shopping:* events, the products it asks about are kept until
 * JS answers with them by the event's callbackId, and the look JS gives applies to it (again after each init).
 */
object FWShoppingUtil {
    /**
     * Set on every attach, even before any shopping exists, so later events use the newest
     * context; while it is null, emit drops events.
     */
    private var context: ReactContext? = null
    /**
     * The instance whose listeners are set, compared by identity so a repeated attach to the same
     * instance does nothing.
     */
    private var attached: Shopping? = null
    /**
     * The last options built, kept so that an instance attached later gets them.
     */
    private var viewOptions: ShoppingViewOptions? = null
    /**
     * Hydrators waiting for JS; each is removed when hydrate answers its id, and an unanswered one
     * stays here.
     */
    private val hydrators = ConcurrentHashMap<Int, ProductHydrator>()
    /**
     * Starts at 0, so incrementAndGet makes the first callback id 1.
     */
    private val nextCallbackId = AtomicInteger()

    /** The shopping of the SDK's graph, null before an init. */
    fun shopping(): Shopping? = GlobalDiScope.provideOrNull(createKey<Shopping>(), ParametersHolder())

    /** Sends the events of the SDK's current shopping to JS through [context]. */
    fun attach(context: ReactContext) {
        this.context = context
        // Before the SDK's graph provides a shopping, attach only stores the context; a later call
        // does the wiring.
        val shopping = shopping() ?: return
        if (shopping === attached) return
        attached = shopping
        // Reapplies options that were set before this instance existed.
        viewOptions?.let(shopping::setShoppingViewOptions)
        shopping.setOnCtaButtonClicked { productId, unitId, url, video ->
            emit(FWVideoShoppingEventName.CtaButtonClick, product(productId, unitId, url, video))
        }
        shopping.setOnCartClickListener { video -> emit(FWVideoShoppingEventName.ClickCartIcon, Arguments.createMap().apply { putMap("video", video(video)) }) }
        shopping.setOnProductCardClickListener { productId, unitId, url, video ->
            emit(FWVideoShoppingEventName.ProductClick, product(productId, unitId, url, video))
            false
        }
        shopping.setOnProductLinkClickListener { productId, unitId, url, video ->
            emit(FWVideoShoppingEventName.CustomLinkButtonClick, product(productId, unitId, url, video))
            false
        }
        // Example: the first request stores its hydrator under 1 and sends {callbackId: 1,
        // productIds, video}; products with a null id are left out of productIds.
        shopping.setOnProductHydrationListener { products, hydrator, video ->
            val callbackId = nextCallbackId.incrementAndGet()
            hydrators[callbackId] = hydrator
            emit(FWVideoShoppingEventName.UpdateProductDetails, Arguments.createMap().apply {
                putInt("callbackId", callbackId)
                putArray("productIds", Arguments.createArray().apply { products.mapNotNull { it.id }.forEach(::pushString) })
                putMap("video", video(video))
            })
        }
        // The error class's simple name goes to JS as the type.
        shopping.setOnShoppingErrorListener { error ->
            emit(FWVideoShoppingEventName.Error, Arguments.createMap().apply {
                putString("type", error.javaClass.simpleName)
                putString("message", error.message)
            })
        }
    }

    /** Updates the products asked about in the event of [callbackId] with what JS knows of them. */
    fun hydrate(callbackId: Int, products: List<FWVideoShoppingProduct>) {
        // An unknown or already answered id is ignored, so a second answer for the same id does
        // nothing.
        val hydrator = hydrators.remove(callbackId) ?: return
        products.forEach { product ->
            hydrator.hydrate(product.productId ?: return@forEach) {
                product.name?.let(::name)
                product.description?.let(::description)
                isAvailable(product.isAvailable)
                product.units.orEmpty().forEach { unit ->
                    variant(unit.unitId ?: return@forEach) {
                        unit.name?.let(::name)
                        // The price is set only when both the amount and the currency code are
                        // present.
                        unit.price?.let { price -> if (price.amount != null && price.currencyCode != null) price(price.amount, price.currencyCode) }
                        unit.url?.let(::url)
                        unit.imageUrl?.let(::image)
                        // Options with a null name or value are dropped; with duplicate names,
                        // associate keeps the last value.
                        unit.options?.let { options -> options(options.filter { it.name != null && it.value != null }.associate { it.name!! to it.value!! }) }
                        isAvailable(unit.isAvailable)
                    }
                }
                // The block's result is its receiver, the product builder.
                this
            }
        }
        // Runs even when the list is empty or every product was skipped.
        hydrator.completeHydration()
    }

    /**
     * A null configuration gives these defaults: light theme, null texts, and price, CTA and link
     * button all visible.
     */
    fun setProductInfoViewConfiguration(context: Context, configuration: FWProductInfoViewConfiguration?) {
        val card = configuration?.productCard
        val options = ShoppingViewOptions(
            productCardsOptions = ProductCardsOptions.Default(
                theme = if (card?.theme == FWProductCardTheme.Dark) ShoppingTheme.DARK else ShoppingTheme.LIGHT,
                ctaButtonText = when (card?.ctaButtonText) {
                    // Each choice maps to the SDK's string resource, resolved with the given
                    // context; null leaves the text null.
                    FWProductCardCtaButtonTextValue.BuyNow -> context.getString(R.string.fw_shopping__buy_now)
                    FWProductCardCtaButtonTextValue.ShopNow -> context.getString(R.string.fw_shopping__shop_now)
                    null -> null
                },
                isPriceVisible = card?.priceConfiguration?.isHidden != true,
                isCtaButtonVisible = card?.isCtaButtonHidden != true,
            ),
            productDetailsOptions = ProductDetailsOptions(
                shoppingCtaButtonOptions = ShoppingCtaButtonOptions(
                    text = when (configuration?.ctaButton?.text) {
                        FWCtaButtonTextValue.AddToCart -> context.getString(R.string.fw_shopping__add_to_cart)
                        FWCtaButtonTextValue.BuyNow -> context.getString(R.string.fw_shopping__buy_now)
                        FWCtaButtonTextValue.ShopNow -> context.getString(R.string.fw_shopping__shop_now)
                        null -> null
                    },
                    loaderColor = configuration?.ctaButton?.textColor?.let(FWColorUtil::parseColor),
                ),
                linkButtonOptions = LinkButtonOptions(isVisible = configuration?.linkButton?.isHidden != true),
            ),
        )
        // Stored before it is applied, so an instance that appears later gets the same options
        // through attach.
        viewOptions = options
        shopping()?.setShoppingViewOptions(options)
    }

    /**
     * This is the payload of CTA, product card and link clicks; productWebUrl can be null.
     */
    private fun product(productId: String, unitId: String, url: String?, video: VideoInfo) = Arguments.createMap().apply {
        putString("productId", productId)
        putString("unitId", unitId)
        putString("productWebUrl", url)
        putMap("video", video(video))
    }

    private fun emit(name: FWVideoShoppingEventName, data: WritableMap) {
        // Events sent before any attach are dropped because context is still null.
        context?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(name.rawValue, data)
    }
}
