/*
 * Implements push-notification handling on top of Android's NotificationManager and the SDK's
 * GraphQLApi. Channel work runs at once on the caller's thread: clearing deletes the channel named
 * by channelId and then creates it again. Enabling and disabling run the GraphQL call inside
 * QuaviTroSDK.ioSdkScope and report the outcome to the optional callback inside uiSdkScope. Token
 * registration first stores the token in preferences and then calls the API only when the SDK is
 * ACTIVATED; otherwise it only logs. Payload recognition looks only at the "route" entry of the
 * data map.
 */
package com.quavitro.conversation.sdk.feature.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.content.Context
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.QuaviTroSDK.ActivationStatus.ACTIVATED
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.graphql.GraphQLApi
import com.quavitro.conversation.sdk.feature.logger.Logger.Level.ERROR
import com.quavitro.conversation.sdk.feature.logger.Logger.Level.INFO
import com.quavitro.conversation.sdk.feature.logger.Logger.Level.VERBOSE
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem.PUSH_TOKEN
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor

/**
 * NotificationController implementation.
 *
 * @param graphQLApi the GraphQLApi
 */
internal class NotificationControllerImpl(
    private val graphQLApi: GraphQLApi
) : NotificationController {

    /**
     * Both channel methods use this one id, so the channel that is deleted is the same one that is
     * created again.
     */
    override val channelId = "quavitro-sdk-push-notification-channel"

    override fun clearQuaviTroPushNotifications(context: Context) {
        logWithException(VERBOSE, "Clearing quaviTro notification channel", null)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The same channel is created again straight after deletion, so the id stays usable for
        // later notifications.
        notificationManager.deleteNotificationChannel(channelId)

        createNotificationChannel(context)
    }

    override fun createNotificationChannel(context: Context) {
        logWithException(VERBOSE, "Creating quaviTro notification channel", null)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creates the channel with high importance.
        notificationManager.createNotificationChannel(
            NotificationChannel(
                channelId,
                "quaviTro SDK notification channel",
                IMPORTANCE_HIGH
            )
        )
    }

    override fun disablePushNotifications(listener: QuaviTroSDK.Callback?) {
        logWithException(INFO, "Disabling push notifications.", null)
        QuaviTroSDK.ioSdkScope {
            // Any response other than ApiResponse.Error counts as success, so the listener gets
            // exactly one of onFailure or onSuccess, and nothing if it is null.
            when (val response = graphQLApi.disablePushToken()) {
                is ApiResponse.Error -> QuaviTroSDK.uiSdkScope { listener?.onFailure(response.error) }
                else -> QuaviTroSDK.uiSdkScope { listener?.onSuccess() }
            }
        }
    }

    override fun enablePushNotifications(listener: QuaviTroSDK.Callback?) {
        logWithException(INFO, "Enabling push notifications.", null)
        QuaviTroSDK.ioSdkScope {
            // The result is split into error or success as in disablePushNotifications, with the
            // callback run inside uiSdkScope.
            when (val response = graphQLApi.enablePushToken()) {
                is ApiResponse.Error -> QuaviTroSDK.uiSdkScope { listener?.onFailure(response.error) }
                else -> QuaviTroSDK.uiSdkScope { listener?.onSuccess() }
            }
        }
    }

    override fun isQuaviTroPushNotification(data: Map<String, String>): Boolean {
        logWithException(VERBOSE, "Checking push notification origin.", null)
        val isNotEmpty = data.isNotEmpty()
        // A missing route fails the prefix test. For example, route
        // "quavitro-conversation-sdk-chat" passes, and an empty map never does.
        val route = data["route"] ?: ""
        // Both the non-empty check and the prefix test must pass for the payload to count as the
        // SDK's.
        val result = isNotEmpty && route.startsWith("quavitro-conversation-sdk")

        if (!result) {
            logWithException(VERBOSE, "This is not an quaviTro SDK notification.", null)
        }
        return result
    }

    override fun registerPushToken(pushToken: String) {
        QuaviTroSDK.uiSdkScope {
            // A blank token such as "   " is neither stored nor sent, and only an error is logged.
            if (pushToken.isNotBlank()) {
                logMessage(VERBOSE, "Saving push token.")
                // The token is saved before the activation check, so it stays stored even when it
                // cannot be sent yet.
                PreferencesAccessor.setItem(PUSH_TOKEN, pushToken)
                // The API call takes no token argument and is made only when activationStatus is
                // ACTIVATED; in any other state the token stays only in preferences.
                if (QuaviTroSDK.activationStatus == ACTIVATED) {
                    QuaviTroSDK.ioSdkScope {
                        logWithException(INFO, "Registering push token.", null)
                        // A failed registration is only logged at ERROR with the response's error;
                        // nothing is retried and no exception reaches the caller.
                        when (val response = graphQLApi.registerPushToken()) {
                            is ApiResponse.Error -> response.logWithException(
                                ERROR,
                                "Error registering the push token",
                                response.error
                            )
                            else -> response.logWithException(VERBOSE, "Push token registered", null)
                        }
                    }
                } else {
                    // This message goes out through QuaviTroSDK.logMessage, while the next one
                    // uses the plain logMessage call.
                    QuaviTroSDK.logMessage(
                        INFO,
                        "registerPushToken: SDK is not activated. Please call QuaviTroSDK.activate() and retry."
                    )
                    logMessage(
                        INFO,
                        "SDK is not activated, waiting for next activation to register the push token"
                    )
                }
            } else {
                logMessage(ERROR, "Invalid parameter: pushToken should not be empty.")
            }
        }
    }

    companion object
}
