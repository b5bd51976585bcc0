// Stand-in for the marketing-cloud push SDK, which no registry serves here (see README): only the
// members that com.prinedor.sfmc.SFMCModule calls, keeping their state in memory for the app process.
// deliver shows a push message as the push service would hand it over, with the notification options
// of the configuration in force; tap sends the intent of a shown notification, as a user's tap does.
package com.salesforce.marketingcloud.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import android.app.NotificationManager as SystemNotificationManager

class NotificationManager private constructor() {
    /** Gives the intent that a tap on the notification of a message starts, or none. */
    fun interface NotificationLaunchIntentProvider {
        fun getNotificationPendingIntent(context: Context, message: NotificationMessage): PendingIntent?
    }

    fun interface NotificationChannelIdProvider {
        fun getNotificationChannelId(context: Context, message: NotificationMessage): String
    }

    companion object {
        private const val DEFAULT_CHANNEL = "marketing"
        private var nextId = 1

        private fun system() = SFMCSdk.app!!.getSystemService(SystemNotificationManager::class.java)

        /** Shows a push message (its title and URL, if any) as a notification; returns its id. */
        @JvmStatic
        fun deliver(title: String, url: String?): Int {
            val context = SFMCSdk.app!!
            val options = SFMCSdk.config!!.pushModuleConfig!!.notificationCustomizationOptions!!
            val message = NotificationMessage(url)
            val channel = options.channelIdProvider?.getNotificationChannelId(context, message) ?: DEFAULT_CHANNEL.also {
                system().createNotificationChannel(NotificationChannel(it, "Marketing", SystemNotificationManager.IMPORTANCE_DEFAULT))
            }
            val notification = Notification.Builder(context, channel)
                .setSmallIcon(options.smallIconResId)
                .setContentTitle(title)
                .setContentIntent(options.launchIntentProvider?.getNotificationPendingIntent(context, message))
                .setAutoCancel(true)
                .build()
            return nextId++.also { system().notify(it, notification) }
        }

        /** Taps the last notification shown with this title: its intent, if it has one, is sent and it is dismissed. */
        @JvmStatic
        fun tap(title: String) {
            val shown = system().activeNotifications.last { it.notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == title }
            shown.notification.contentIntent?.send()
            system().cancel(shown.id)
        }
    }
}

class NotificationMessage(private val url: String?) {
    fun url() = url
}

class NotificationCustomizationOptions private constructor(
    val smallIconResId: Int,
    val launchIntentProvider: NotificationManager.NotificationLaunchIntentProvider?,
    val channelIdProvider: NotificationManager.NotificationChannelIdProvider?,
) {
    companion object {
        @JvmStatic
        fun create(
            smallIconResId: Int,
            launchIntentProvider: NotificationManager.NotificationLaunchIntentProvider?,
            channelIdProvider: NotificationManager.NotificationChannelIdProvider?,
        ) = NotificationCustomizationOptions(smallIconResId, launchIntentProvider, channelIdProvider)
    }
}
