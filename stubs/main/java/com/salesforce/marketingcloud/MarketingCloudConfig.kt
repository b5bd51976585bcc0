// Stand-in for the marketing-cloud push SDK, which no registry serves here (see README): only the
// members that com.prinedor.sfmc.SFMCModule calls, keeping their state in memory for the app process.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions

class MarketingCloudConfig private constructor(
    val applicationId: String?,
    val accessToken: String?,
    val senderId: String?,
    val mid: String?,
    val marketingCloudServerUrl: String?,
    val notificationCustomizationOptions: NotificationCustomizationOptions?,
    val analyticsEnabled: Boolean,
) {
    class Builder {
        private var applicationId: String? = null
        private var accessToken: String? = null
        private var senderId: String? = null
        private var mid: String? = null
        private var serverUrl: String? = null
        private var options: NotificationCustomizationOptions? = null
        private var analyticsEnabled = false

        fun setApplicationId(value: String?) = apply { applicationId = value }
        fun setAccessToken(value: String?) = apply { accessToken = value }
        fun setSenderId(value: String?) = apply { senderId = value }
        fun setMid(value: String?) = apply { mid = value }
        fun setMarketingCloudServerUrl(value: String?) = apply { serverUrl = value }
        fun setNotificationCustomizationOptions(value: NotificationCustomizationOptions?) = apply { options = value }
        fun setAnalyticsEnabled(value: Boolean) = apply { analyticsEnabled = value }

        /**
         * This stub's build ignores the context and checks nothing, unlike the real SDK, whose
         * build refuses a configuration that lacks required values; here SFMCSdk.configure checks
         * them instead.
         */
        fun build(context: Context) =
            MarketingCloudConfig(applicationId, accessToken, senderId, mid, serverUrl, options, analyticsEnabled)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
