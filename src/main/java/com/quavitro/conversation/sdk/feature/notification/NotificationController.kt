/*
 * Declares the push-notification contract: a channel id, channel creation and clearing, switching
 * pushes on or off with an optional callback, recognising SDK payloads, and registering a push
 * token.
 */
package com.quavitro.conversation.sdk.feature.notification

import android.content.Context
import com.quavitro.conversation.sdk.QuaviTroSDK

interface NotificationController {

    val channelId: String

    fun clearQuaviTroPushNotifications(context: Context)

    fun createNotificationChannel(context: Context)

    fun disablePushNotifications(listener: QuaviTroSDK.Callback?)

    fun enablePushNotifications(listener: QuaviTroSDK.Callback?)

    fun isQuaviTroPushNotification(data: Map<String, String>): Boolean

    fun registerPushToken(pushToken: String)
}
