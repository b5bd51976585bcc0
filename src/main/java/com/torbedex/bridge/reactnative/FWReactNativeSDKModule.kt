package com.torbedex.bridge.reactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.torbedex.bridge.FWInitializationProvider
import com.torbedex.bridge.models.FWAdBadgeConfigurationModel
import com.torbedex.bridge.models.FWAdBadgeConfigurationModelDeserializer
import com.torbedex.bridge.models.FWSDKInitOptionsModelDeserializer
import com.torbedex.bridge.models.FWTrackPurchaseModel
import com.torbedex.bridge.models.FWTrackPurchaseModelDeserializer
import com.torbedex.bridge.models.enums.FWSwitchLanguageBehavior
import com.torbedex.bridge.models.enums.FWVideoPlaybackSubEventName
import com.torbedex.bridge.utils.FWGlobalDataUtil
import com.torbedex.bridge.utils.toJson
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The SDK's calls from JS: init with its options (the promise settles with the init's outcome), the
 * settings that apply to every feed, the app's language, purchases and the picture-in-picture player. The
 * names of the video events sent to JS are its constants.
 */
class FWReactNativeSDKModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun getName() = "FWReactNativeSDKModule"

    override fun getConstants(): Map<String, Any> =
        mapOf("videoEvents" to FWVideoPlaybackSubEventName.values().associate { it.name to it.rawValue })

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
     * rejects when the SDK has not been started.
     */
    @ReactMethod
    fun trackPurchase(purchase: ReadableMap?, promise: Promise) {
        val model = FWTrackPurchaseModelDeserializer.deserialize(purchase?.toJson()) ?: FWTrackPurchaseModel()
        val tracker = GlobalDiScope.provideOrNull(createKey<PurchaseTracker>(), ParametersHolder())
            ?: return promise.reject("sdk_not_started", "The SDK has not been started")
        scope.launch {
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
