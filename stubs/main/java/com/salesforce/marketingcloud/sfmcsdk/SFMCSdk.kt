// Stand-in for the marketing-cloud push SDK, which no registry serves here (see README): only the
// members that com.prinedor.sfmc.SFMCModule calls, keeping their state in memory for the app process.
// configure checks the values it is given and posts its status (1 configured, 2 refused) on the main
// looper; requestSdk waits for a configured SDK.
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.URLUtil
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.analytics.AnalyticsManager
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.marketingcloud.registration.RegistrationManager

class InitializationStatus(val status: Int)

class SFMCSdkModuleConfig private constructor(val pushModuleConfig: MarketingCloudConfig?) {
    class Builder {
        internal var push: MarketingCloudConfig? = null

        fun setPushModuleConfig(config: MarketingCloudConfig) {
            push = config
        }
    }

    companion object {
        @JvmStatic
        fun build(block: (Builder) -> Unit) = SFMCSdkModuleConfig(Builder().apply(block).push)
    }
}

class PushModuleInterface internal constructor() {
    val registrationManager = RegistrationManager()
    val pushMessageManager = PushMessageManager(registrationManager)
    val analyticsManager = AnalyticsManager()
}

class SFMCSdk private constructor(private val push: PushModuleInterface) {
    fun interface SFMCSdkReadyListener {
        fun ready(sdk: SFMCSdk)
    }

    fun interface PushModuleReadyListener {
        fun ready(push: PushModuleInterface)
    }

    fun mp(listener: PushModuleReadyListener) = listener.ready(push)

    companion object {
        /** The app that configured the SDK. */
        internal var app: Context? = null
            private set
        private var sdk: SFMCSdk? = null
        private val waiting = mutableListOf<SFMCSdkReadyListener>()

        /** The configuration in force. */
        var config: SFMCSdkModuleConfig? = null
            private set

        @JvmStatic
        fun configure(context: Context, config: SFMCSdkModuleConfig, onStatus: (InitializationStatus) -> Unit) {
            if (context.applicationContext !== app) {
                // A new app process: nothing of the last one is kept.
                app = context.applicationContext
                sdk = null
                waiting.clear()
            }
            val push = config.pushModuleConfig
            val valid = push != null && URLUtil.isNetworkUrl(push.marketingCloudServerUrl) &&
                listOf(push.applicationId, push.accessToken, push.senderId, push.mid).none { it.isNullOrBlank() }
            Handler(Looper.getMainLooper()).post {
                if (valid) {
                    this.config = config
                    val module = sdk?.push ?: PushModuleInterface()
                    if (push!!.analyticsEnabled) module.analyticsManager.run { enableAnalytics(); enablePiAnalytics() }
                    else module.analyticsManager.run { disableAnalytics(); disablePiAnalytics() }
                    sdk = SFMCSdk(module)
                }
                onStatus(InitializationStatus(if (valid) 1 else 2))
                sdk?.let { ready -> waiting.toList().also { waiting.clear() }.forEach { it.ready(ready) } }
            }
        }

        @JvmStatic
        fun requestSdk(listener: SFMCSdkReadyListener) {
            sdk?.let { listener.ready(it) } ?: waiting.add(listener)
        }
    }
}
