/*
 * Opens, dismisses and reports the chat screen, and holds the configuration that chat views read.
 * The collaborating controllers are nullable fields assigned from outside, so each use goes
 * through a safe call, and an unassigned controller counts as no targeting rule or no ongoing
 * conversation. presentChatbox and dismissChatbox run inside QuaviTroSDK.uiSdkScope and only log
 * when the SDK is not activated. setupChatbox always stores the new configuration but pushes it to
 * listeners only while an activity is current.
 */
package com.quavitro.conversation.sdk.feature.chatbox

import android.content.Context
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.chatbox.attachment.AttachmentActivity
import com.quavitro.conversation.sdk.feature.chatbox.attachment.ImageAttachmentViewerActivity
import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import com.quavitro.conversation.sdk.feature.conversation.ConversationControllerImpl
import com.quavitro.conversation.sdk.feature.defaultfloatingbutton.ActivityLifecycleController
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.notification.NotificationControllerImpl
import com.quavitro.conversation.sdk.feature.targeting.TargetingControllerImpl
import com.quavitro.conversation.sdk.feature.video.VideoActivity
import com.quavitro.conversation.sdk.feature.video.VideoLobbyActivity
import com.quavitro.conversation.sdk.feature.video.VideoService
import com.quavitro.conversation.sdk.utility.sendEvent

internal class ChatboxControllerImpl : ChatboxController {

  /**
   * Stay null until assigned; presentChatbox then refuses to open, and isChatboxPresented returns
   * false.
   */
  var activityLifecycleController: ActivityLifecycleController? = null
  var targetingController: TargetingControllerImpl? = null
  var conversationController: ConversationControllerImpl? = null
  var notificationController: NotificationControllerImpl? = null

  /**
   * allow customization of chatbox
   */
  var configuration: ChatboxConfiguration = ChatboxConfiguration()
  val configurationListeners = ArrayList<ChatboxConfigurationListener>()
  /**
   * Return the same objects as configuration and configurationListeners.
   */
  val chatboxConfiguration get() = configuration
  val chatboxConfigurationListeners get() = configurationListeners

  override var listeners: List<ChatboxListener> = mutableListOf()

  override fun presentChatbox(context: Context) {
    QuaviTroSDK.uiSdkScope {
      if (QuaviTroSDK.activationStatus == QuaviTroSDK.ActivationStatus.ACTIVATED) {
        // Opens only when an active targeting rule exists or a conversation is ongoing; a null
        // controller makes either check false, so both missing blocks the opening.
        val activeTargetingIsAvailable = targetingController?.isActiveTargetingRuleAvailable() ?: false
        val conversationIsOngoing = conversationController?.ongoingConversation() != null
        if (!(activeTargetingIsAvailable || conversationIsOngoing)) {
          logMessage(
            level = Logger.Level.WARNING,
            message =
            "Preventing the chatbox opening. " +
              "There is no conversation ongoing and active targeting rule is not available."
          )
          return@uiSdkScope
        }
        logMessage(
          level = Logger.Level.VERBOSE,
          message = "Presenting chatbox."
        )
        // A video conversation opens on the lobby, unless its call is already running.
        if (QuaviTroSDK.getConversationChannel() == ConversationChannel.VIDEO && !VideoService.isRunning) {
          VideoLobbyActivity.start(context)
        } else {
          ChatboxActivity.start(context)
        }
        // Runs after the screen is started, so QuaviTroSDK push notifications are cleared
        // whichever screen was chosen.
        notificationController?.clearQuaviTroPushNotifications(context)
      } else {
        QuaviTroSDK.logMessage(
          level = Logger.Level.INFO,
          message = "presentChatbox: " +
            "SDK is not activated. " +
            "Please call QuaviTroSDK.activate() and retry.",
        )
      }
    }
  }

  override fun dismissChatbox() {
    QuaviTroSDK.uiSdkScope {
      if (QuaviTroSDK.activationStatus == QuaviTroSDK.ActivationStatus.ACTIVATED) {
        // Closing is requested through an event rather than by finishing an activity from here.
        sendEvent(ChatboxActivity.DismissChatboxEvent())
      } else {
        QuaviTroSDK.logMessage(
          level = Logger.Level.INFO,
          message = "dismissChatbox: " +
            "SDK is not activated. " +
            "Please call QuaviTroSDK.activate() and retry.",
        )
      }
    }
  }

  /**
   * True when the current activity is one of five chat-related screens; a missing controller or an
   * empty reference gives false.
   */
  override fun isChatboxPresented(): Boolean {
    val currentActivity = activityLifecycleController?.currentActivity?.get()
    return currentActivity is ChatboxActivity ||
      currentActivity is VideoLobbyActivity ||
      currentActivity is VideoActivity ||
      currentActivity is AttachmentActivity ||
      currentActivity is ImageAttachmentViewerActivity
  }

  override fun setupChatbox(configuration: ChatboxConfiguration) {
    QuaviTroSDK.uiSdkScope {
      logWithException(Logger.Level.VERBOSE, "Setting up Chatbox configuration.", null)
      this@ChatboxControllerImpl.configuration = configuration
      // With no current activity the listeners are skipped, yet the stored configuration still
      // reaches views built later, such as ChatboxErrorView reading fontPath.
      if (activityLifecycleController?.currentActivity?.get() != null) {
        configurationListeners.forEach { it.onChatboxConfigurationChanged(configuration) }
      }
    }
  }
}
