/*
 * Decides whether the floating button appears on the current activity, and with which icon and
 * badge. Activity changes, targeting-rule changes, new messages and conversation updates all call
 * updateChatButton. On the SDK UI scope, updateChatButton reads the current activity, the active
 * targeting rule and the ongoing conversation, then shows or hides the button. The button shows
 * only when the option is Enabled and either a conversation is ongoing or a targeting rule is
 * available. The targeting and conversation controllers are supplied through properties, and their
 * setters move this object's listener registration from the old controller to the new one.
 */
package com.quavitro.conversation.sdk.feature.defaultfloatingbutton

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxControllerImpl
import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import com.quavitro.conversation.sdk.feature.conversation.ConversationControllerImpl
import com.quavitro.conversation.sdk.feature.conversation.NoOpConversationListener
import com.quavitro.conversation.sdk.feature.conversation.OngoingConversation
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.sdk.feature.targeting.TargetingControllerImpl
import com.quavitro.conversation.sdk.feature.targeting.TargetingListener

internal class DefaultFloatingButtonControllerImpl : NoOpConversationListener(), DefaultFloatingButtonController, TargetingListener, ActivityLifecycleController.CurrentActivityUpdatedListener {

    /**
     * Unregisters from the old controller before registering with the new one, so reassigning does
     * not leave this listening to a replaced controller, and setting null detaches it.
     */
    var targetingController: TargetingControllerImpl? = null
        set(value) {
            field?.listeners?.remove(this)
            field = value
            field?.listeners?.add(this)
        }

    var conversationController: ConversationControllerImpl? = null
        set(value) {
            field?.listeners?.remove(this)
            field = value
            field?.listeners?.add(this)
        }

    /**
     * Nothing here listens to this controller; it is used only to present the chatbox when the
     * button is clicked.
     */
    var chatboxController: ChatboxControllerImpl? = null

    /**
     * Created with this object as its first listener, so any change of the current activity
     * re-runs updateChatButton.
     */
    val activityLifecycleController = ActivityLifecycleController(this)

    /**
     * Enabled by default, so the button can appear before setupDefaultFloatingButton is called.
     */
    var option: DefaultFloatingButtonOption = DefaultFloatingButtonOption.Enabled()

    fun isEnabled() = option is DefaultFloatingButtonOption.Enabled

    override fun onCurrentActivityUpdated() {
        updateChatButton()
    }
    override fun onActiveTargetingRuleAvailabilityUpdated(available: Boolean) {
        updateChatButton()
    }
    override fun onNewMessageReceived(content: String) {
        updateChatButton()
    }
    override fun onOngoingConversationUpdated(conversation: OngoingConversation?) {
        updateChatButton()
    }

    override fun setupDefaultFloatingButton(option: DefaultFloatingButtonOption) {
        QuaviTroSDK.uiSdkScope {
            logWithException(this, Logger.Level.VERBOSE, "Setting up default Conversation button.", null)

            // The option is written on the UI scope, the same scope in which updateChatButton
            // reads it.
            this@DefaultFloatingButtonControllerImpl.option = option
            updateChatButton()
        }
    }

    fun updateChatButton() {
        QuaviTroSDK.uiSdkScope {

            // Returns without showing or hiding anything when no activity is held or the activity
            // was collected. The next activity start triggers another update.
            val currentActivity = activityLifecycleController.currentActivity?.get() ?: return@uiSdkScope

            val targetingRule = targetingController?.activeTargetingRule()
            // A missing targeting controller counts as no available rule.
            val targetingRuleAvailable = targetingController?.isActiveTargetingRuleAvailable() ?: false
            val conversation = conversationController?.ongoingConversation()

            val ongoing = conversation != null
            // For example, no conversation with a rule available gives visible = true, and no
            // conversation with no rule gives false.
            val visible = ongoing || targetingRuleAvailable

            logMessage(this, Logger.Level.VERBOSE, "updateChatButton ongoing:$ongoing rule:$targetingRuleAvailable")

            if (isEnabled() && visible) {

                // Defaults to an empty string when nothing is stored. With the check below, stored
                // "a" and displayed "b" give a badge, while equal ids or a blank id on either side
                // give none.
                val lastMessageId = PreferencesAccessor.getItem(PreferenceItem.LAST_MESSAGE_ID, "")

                val activeMessageId = conversationController?.getConversation()?.lastDisplayedMessage?.messageId ?: ""
                // The ongoing conversation's channel wins over the rule's. For example, an ongoing
                // VIDEO conversation with a CHAT rule gives VIDEO, and when neither supplies a
                // channel the result is CHAT.
                val activeConversationChannel = (if (ongoing) conversation?.conversationChannel else targetingRule?.conversationChannel) ?: ConversationChannel.CHAT

                // Badge when the latest displayed message differs from the stored one
                val messageBadge = activeMessageId.isNotBlank() && lastMessageId.isNotBlank() && activeMessageId != lastMessageId

                // The click handler captures this activity and reads chatboxController at click
                // time, so a null controller then makes the click do nothing.
                currentActivity.showFloatingButton(option.configuration, messageBadge, activeConversationChannel) {
                    chatboxController?.presentChatbox(currentActivity)
                }
            } else {
                // Reached when the option is not Enabled or when there is neither an ongoing
                // conversation nor an available rule.
                currentActivity.hideFloatingButton()
            }
        }
    }

}
