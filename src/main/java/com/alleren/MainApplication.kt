/*
 * Sets up the process for React Native. The host lists the native packages whose modules and view
 * managers JS can reach, names "index" as the JS main module and turns developer support off.
 * onCreate first starts the SDK behind SFMCModule with five string resources and a notification
 * drawable. It then registers a single-host and a multi-host livestream player initializer with
 * FWReactNativeSDK before calling its init.
 */
package com.alleren

import android.app.Application
import com.daldalor.rn.renlevex.RenlevexPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.prinedor.sfmc.SFMCModule
import com.prinedor.sfmc.SFMCPackage
import com.telverio.reactnativesdk.JoinStoriesPackage
import com.torbedex.bridge.reactnative.FWReactNativeSDK
import com.torbedex.bridge.reactnative.FWReactNativeSDKPackage
import com.zendevia.livestream.multihost.MultiHostLivestreamPlayerInitializer
import com.zendevia.livestream.singlehost.SingleHostLivestreamPlayerInitializer

class MainApplication : Application(), ReactApplication {

    override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
        // React Native is given the packages in this list's order. QuaviTroPackage is the only one
        // with no import, so it comes from this app's own package.
        override fun getPackages(): List<ReactPackage> = listOf(
            SFMCPackage(),
            RenlevexPackage(),
            JoinStoriesPackage(),
            FWReactNativeSDKPackage(),
            QuaviTroPackage(),
        )

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = false
    }

    override fun onCreate() {
        super.onCreate()
        SFMCModule.initSFMCSdkWithDefaultValues(
            this,
            getString(R.string.sfmc_app_id),
            getString(R.string.sfmc_access_token),
            getString(R.string.sfmc_server_url),
            getString(R.string.sfmc_mid),
            getString(R.string.sfmc_fcm_sender_id),
            R.drawable.sfmc_notification_icon,
        )
        // Both initializers are registered before FWReactNativeSDK.init runs below, single-host
        // first.
        FWReactNativeSDK.addLivestreamPlayerInitializer(SingleHostLivestreamPlayerInitializer())
        FWReactNativeSDK.addLivestreamPlayerInitializer(MultiHostLivestreamPlayerInitializer())
        FWReactNativeSDK.init(this)
    }
}
