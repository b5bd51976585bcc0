/*
 * Connects a host app to the TorbeDex SDK. It reads a client id from the app's manifest meta-data
 * and builds a TorbeDexConfig from the init options, the livestream initializers and the image
 * loader registered earlier, then starts the SDK. Init succeeds or fails, and either way the
 * outcome is stored in FWGlobalDataUtil as a result model before the completion listener is
 * called. Initializers and the image loader must be registered before init, because they are read
 * only while the config is built. Language changes go through FWLanguageUtil and may restart the
 * current Activity.
 */
package com.torbedex.bridge.reactnative

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.zendevia.imageloading.ImageLoader
import com.zendevia.livestream.LivestreamPlayerInitializer
import com.zendevia.sdk.TorbeDex
import com.zendevia.sdk.TorbeDexConfig
import com.torbedex.bridge.models.FWSDKInitOptionsModel
import com.torbedex.bridge.models.FWSdkInitResultModel
import com.torbedex.bridge.models.enums.FWPlayerLaunchBehavior
import com.torbedex.bridge.models.enums.FWSwitchLanguageBehavior
import com.torbedex.bridge.utils.FWGlobalDataUtil
import com.torbedex.bridge.utils.FWImageLoaderUtil
import com.torbedex.bridge.utils.FWLanguageUtil
import com.torbedex.bridge.utils.FWLiveStreamUtil
import com.torbedex.bridge.utils.FWLogUtils

object FWReactNativeSDK {
    fun init(
        context: Context,
        sdkInitOptions: FWSDKInitOptionsModel? = null,
    ) {
        // Each callback stores the result before it invokes the listener, so a listener that reads
        // sdkInitResultModel sees the outcome of this init.
        initSdkInternal(
            context = context,
            sdkInitOptions = sdkInitOptions,
            onSuccess = {
                FWGlobalDataUtil.sdkInitResultModel =
                    FWSdkInitResultModel(success = true, reason = null)
                FWGlobalDataUtil.initCompletedListener?.invoke()
            },
            onError = { errorMsg ->
                FWGlobalDataUtil.sdkInitResultModel =
                    FWSdkInitResultModel(success = false, reason = errorMsg)
                FWGlobalDataUtil.initCompletedListener?.invoke()
            },
        )
    }

    fun addLivestreamPlayerInitializer(initializer: LivestreamPlayerInitializer) {
        FWLiveStreamUtil.addLivestreamPlayerInitializer(initializer)
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        FWImageLoaderUtil.setImageLoader(imageLoader)
    }

    fun updateBaseContextLocale(context: Context): Context = FWLanguageUtil.getInstance(context).updateBaseContextLocale(context)

    fun changeLanguage(
        localeString: String?,
        context: Context,
    ): Boolean {
        // When the requested locale matches the cached language, the method returns true without
        // calling changeLanguage and without restarting anything.
        if (!FWLanguageUtil.getInstance(context).isSameLanguageWithCache(localeString)) {
            val changeResult = FWLanguageUtil.getInstance(context).changeLanguage(localeString)
            // A restart needs three things: a successful change, a context that is an Activity,
            // and the RestartingActivity behavior. An Application context only gets the result
            // back.
            if (changeResult && context is Activity && FWGlobalDataUtil.switchLanguageBehavior == FWSwitchLanguageBehavior.RestartingActivity) {
                FWLanguageUtil.getInstance(context).restartActivity(context)
            }
            return changeResult
        }
        return true
    }

    fun initSdkInternal(
        context: Context,
        sdkInitOptions: FWSDKInitOptionsModel?,
        onSuccess: (() -> Unit)? = null,
        onError: ((errorMsg: String) -> Unit)? = null,
    ) {
        val appid = getAppid(context)
        // A missing or blank "Firework:Appid" meta-data entry reports an error and never calls
        // TorbeDex.init.
        if (appid.isNullOrBlank()) {
            FWLogUtils.d { "The appid is invalid" }
            onError?.invoke("The appid is invalid")
            return
        }
        val sdkConfigBuilder =
            TorbeDexConfig
                .Builder(context)
                .checksumRequired(false)
                .clientId(appid)
                .enableCache(true)

        // With null options or a blank userId, the config gets no user id.
        sdkInitOptions?.userId?.let { userId ->
            if (userId.isNotBlank()) {
                sdkConfigBuilder.userId(userId)
            }
        }

        // The registered initializers are copied at this point, so any initializer added after
        // init is not applied to the config.
        FWLiveStreamUtil.livestreamPlayerInitializers().forEach {
            sdkConfigBuilder.addLivestreamPlayerInitializer(it)
        }

        sdkInitOptions
            ?.videoLaunchBehavior
            ?.let {
                // Only MuteOnFirstLaunch changes the config. Every other behavior leaves
                // muteOnLaunch at the builder's default.
                when (it) {
                    FWPlayerLaunchBehavior.MuteOnFirstLaunch -> {
                        sdkConfigBuilder.muteOnLaunch(true)
                    }

                    else -> {
                    }
                }
            }

        // When no image loader is registered, the builder keeps its own default.
        FWImageLoaderUtil.getImageLoader()?.let {
            sdkConfigBuilder.imageLoader(it)
        }

        val sdkConfig =
            sdkConfigBuilder.build()

        TorbeDex.init(
            config = sdkConfig,
            success = {
                onSuccess?.invoke()
            },
            error = { errorMsg ->
                onError?.invoke(errorMsg.toString())
            },
        )
    }

    fun closePip() {
        TorbeDex.closePip()
    }

    private fun getAppid(context: Context): String? {
        val ai =
            context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            )
        val metaData: Bundle? = ai.metaData
        // This returns null when the manifest has no meta-data bundle or the key is absent, and
        // that null is what triggers the invalid-appid error path.
        return metaData?.get("Firework:Appid") as String?
    }
}
