package com.torbedex.bridge.reactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.torbedex.bridge.FWInitializationProvider
import com.torbedex.bridge.models.FWAdBadgeConfigurationModel
import com.torbedex.bridge.models.FWAdBadgeConfigurationModelDeserializer
import com.torbedex.bridge.models.FWProductInfoViewConfigurationDeserializer
import com.torbedex.bridge.models.FWSDKInitOptionsModelDeserializer
import com.torbedex.bridge.models.FWShoppingCtaResultDeserializer
import com.torbedex.bridge.models.FWTrackPurchaseModel
import com.torbedex.bridge.models.FWTrackPurchaseModelDeserializer
import com.torbedex.bridge.models.FWVideoShoppingProductDeserializer
import com.torbedex.bridge.models.enums.FWShoppingCtaResultRes
import com.torbedex.bridge.models.enums.FWSwitchLanguageBehavior
import com.torbedex.bridge.models.enums.FWVideoPlaybackSubEventName
import com.torbedex.bridge.models.enums.FWVideoShoppingEventName
import com.torbedex.bridge.utils.FWShoppingUtil
import com.torbedex.bridge.utils.FWGlobalDataUtil
import com.torbedex.bridge.utils.FWVideoEventUtil
import com.torbedex.bridge.utils.toJson
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.shopping.Shopping
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The SDK's calls from JS: init with its options (the promise settles with the init's outcome), the
 * settings that apply to every feed, the app's language, purchases, the picture-in-picture player and the
 * shopping (its look, product hydration, the CTA's result, the cart). The video events its players report and the
 * shopping's events go to JS; their names are its constants.
 */
class FWReactNativeSDKModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun getName() = "FWReactNativeSDKModule"

    override fun getConstants(): Map<String, Any> = mapOf(
        "videoEvents" to FWVideoPlaybackSubEventName.values().associate { it.name to it.rawValue },
        "shoppingEvents" to FWVideoShoppingEventName.values().associate { it.name to it.rawValue },
    )

    /** The SDK's shopping and video events go to JS from the start. */
    override fun initialize() {
        super.initialize()
        FWShoppingUtil.attach(reactApplicationContext)
        FWVideoEventUtil.attach(reactApplicationContext)
    }

    /** Resolves with {success, reason}: the outcome this init reports (FWGlobalDataUtil.sdkInitResultModel). */
    @ReactMethod
    fun init(options: ReadableMap?, promise: Promise) {
        FWGlobalDataUtil.initCompletedListener = {
            val result = FWGlobalDataUtil.sdkInitResultModel
            promise.resolve(Arguments.createMap().apply {
                putBoolean("success", result?.success == true)
                putString("reason", result?.reason)
            })
        }
        FWReactNativeSDK.init(reactApplicationContext, FWSDKInitOptionsModelDeserializer.deserialize(options?.toJson()))
        FWShoppingUtil.attach(reactApplicationContext)
        FWVideoEventUtil.attach(reactApplicationContext)
    }

    @ReactMethod
    fun setShareBaseURL(url: String?) {
        FWGlobalDataUtil.shareBaseUrl = url
    }

    @ReactMethod
    fun setAdBadgeConfiguration(configuration: ReadableMap?) {
        FWGlobalDataUtil.adBadgeConfigModel =
            FWAdBadgeConfigurationModelDeserializer.deserialize(configuration?.toJson()) ?: FWAdBadgeConfigurationModel()
    }

    @ReactMethod
    fun setCustomCTAClickEnabled(enabled: Boolean) {
        FWGlobalDataUtil.customCTAClickEnabled = enabled
    }

    @ReactMethod
    fun setSwitchLanguageBehavior(behavior: String) {
        FWGlobalDataUtil.switchLanguageBehavior = FWSwitchLanguageBehavior.deserialize(behavior) ?: FWSwitchLanguageBehavior.Default
    }

    /** Resolves with whether the language (e.g. "fr", "pt-BR"; null for the system's) is now the app's. */
    @ReactMethod
    fun changeAppLanguage(language: String?, promise: Promise) {
        reactApplicationContext.runOnUiQueueThread {
            val context = FWInitializationProvider.INSTANCE.resumedActivity ?: reactApplicationContext
            promise.resolve(FWReactNativeSDK.changeLanguage(language, context))
        }
    }

    /**
     * Reports a purchase (FWTrackPurchaseModel's JSON: orderId, value, currencyCode, countryCode,
     * additionalInfo) with the engagement and traffic sources that led to it; resolves once sent,
     * rejects when the SDK has not been started or the purchase can't be sent.
     */
    @ReactMethod
    fun trackPurchase(purchase: ReadableMap?, promise: Promise) {
        val model = FWTrackPurchaseModelDeserializer.deserialize(purchase?.toJson()) ?: FWTrackPurchaseModel()
        val tracker = GlobalDiScope.provideOrNull(createKey<PurchaseTracker>(), ParametersHolder())
            ?: return promise.reject("sdk_not_started", "The SDK has not been started")
        scope.launch(CoroutineExceptionHandler { _, e -> promise.reject("track_purchase_failed", e.message, e) }) {
            tracker.trackPurchase(
                productName = model.orderId.orEmpty(),
                productPrice = model.value,
                currency = model.currencyCode.orEmpty(),
                productId = model.orderId.orEmpty(),
                productData = model.additionalInfo.orEmpty() + model.countryCode?.let { mapOf("country_code" to it) }.orEmpty(),
            )
            promise.resolve(null)
        }
    }

    /** The look of the shopping views (FWProductInfoViewConfiguration's JSON: ctaButton, linkButton, productCard). */
    @ReactMethod
    fun setProductInfoViewConfiguration(configuration: ReadableMap?) {
        FWShoppingUtil.setProductInfoViewConfiguration(reactApplicationContext, FWProductInfoViewConfigurationDeserializer.deserialize(configuration?.toJson()))
    }

    /** The answer to a fw:shopping:update-product-details event: the products (FWVideoShoppingProduct's JSON) as JS knows them. */
    @ReactMethod
    fun updateVideoProduct(products: ReadableArray?, callbackId: Int) {
        FWShoppingUtil.hydrate(callbackId, FWVideoShoppingProductDeserializer.deserializeArray(products?.toJson()).orEmpty())
    }

    /** The answer to a fw:shopping:cta-button-click event: {res: "success" | "failure", tips}. */
    @ReactMethod
    fun setShoppingCtaResult(result: ReadableMap?) {
        val res = FWShoppingCtaResultDeserializer.deserialize(result?.toJson())?.res
        FWShoppingUtil.shopping()?.setCtaButtonStatus(if (res == FWShoppingCtaResultRes.Success) Shopping.CtaButtonStatus.Success else Shopping.CtaButtonStatus.Error)
    }

    @ReactMethod
    fun setCartItemCount(count: Int) {
        FWShoppingUtil.shopping()?.setNumberOfItemsInCart(count)
    }

    /** What the cart icon does: "noCart", "callback" (a fw:shopping:click-cart-icon event) or "embedded" (the cart in the sheet). */
    @ReactMethod
    fun setShoppingCartBehavior(behavior: String) {
        FWShoppingUtil.shopping()?.setShoppingCartBehaviour(
            when (behavior) {
                "callback" -> Shopping.CartBehaviour.Callback
                "embedded" -> Shopping.CartBehaviour.Embedded
                else -> Shopping.CartBehaviour.NoCart
            },
        )
    }

    @ReactMethod
    fun closePip() {
        FWReactNativeSDK.closePip()
    }

    /** Present so NativeEventEmitter on the JS side can call it. */
    @ReactMethod
    fun addListener(eventName: String) = Unit

    @ReactMethod
    fun removeListeners(count: Int) = Unit
}
