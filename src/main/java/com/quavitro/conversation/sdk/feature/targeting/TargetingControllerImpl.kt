/*
 * Tracks whether a saved targeting rule is available by polling the GraphQL API every 30 seconds
 * while no conversation is ongoing, and reports each result to listeners. activateTargetingRule
 * and registerUserNavigation run on the UI SDK scope and save the rule. Polling starts only if the
 * SDK is activated, then runs on IO and feeds each response into updateTargetingRuleAvailability.
 * setConversationController registers this controller as a conversation listener, so a starting
 * conversation stops polling and marks the rule unavailable, and an ending one restarts polling.
 * It must be called first: without it, activateTargetingRule returns without saving the rule.
 */
package com.quavitro.conversation.sdk.feature.targeting

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.conversation.ConversationControllerImpl
import com.quavitro.conversation.sdk.feature.conversation.NoOpConversationListener
import com.quavitro.conversation.sdk.feature.conversation.OngoingConversation
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.graphql.GraphQLApi
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.track
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

internal class TargetingControllerImpl(
    private val graphQLApi: GraphQLApi
) : TargetingController, NoOpConversationListener() {

    override var language: LanguageOption = LanguageOption.Default
        set(value) {
            field = value
            // Pushes the choice to the API so that later trigger requests use it.
            graphQLApi.setLanguage(value)
        }
    override var listeners = mutableListOf<TargetingListener>()

    internal var targetingRuleAvailable: Boolean = false
        private set

    private var conversationController: ConversationControllerImpl? = null

    /**
     * Sent with every trigger request and replaced on each registerUserNavigation call.
     */
    internal var sessionId: UUID = UUID.randomUUID()

    private var targetingRule: TargetingRule? = null

    private var pollingJob: Job? = null

    // Polls the availability of the active targeting rule every 30 seconds
    private val availabilityFlow: Flow<ApiResponse<Boolean>> = flow {
        // The loop never ends by itself; only cancelling the collecting job stops it. The rule is
        // read again on each tick, so a replaced rule is polled without a restart. A null rule
        // emits nothing and simply waits for the next tick.
        while (true) {
            targetingRule?.let {
                emit(graphQLApi.triggerTargetingRule(sessionId, it))
            }
            delay(30_000L)
        }
    }

    /**
     * Catches failures from the API call or the collector. Polling stays stopped until the next
     * activation or the end of a conversation.
     */
    private val pollingExceptionHandler = CoroutineExceptionHandler { _, e ->
        logWithException(Logger.Level.ERROR, "Error polling the targeting rule availability", e)
        stopPolling()
        updateTargetingRuleAvailability(false)
    }

    override fun activeTargetingRule() = targetingRule

    override fun isActiveTargetingRuleAvailable() = targetingRuleAvailable

    override fun activateTargetingRule(targetingRule: TargetingRule) {
        QuaviTroSDK.uiSdkScope {
            stopPolling()
            // stopPolling has already run, so with no conversation controller the old polling is
            // gone and the new rule is discarded.
            val conversationController = this@TargetingControllerImpl.conversationController ?: return@uiSdkScope
            if (conversationController.ongoingConversation() == null) {
                logMessage(Logger.Level.VERBOSE, "Saving targeting rule.")
                this@TargetingControllerImpl.targetingRule = targetingRule
                val quaviTroSDK = QuaviTroSDK
                // If the SDK is not activated, the rule stays saved but nothing polls it.
                if (quaviTroSDK.activationStatus == QuaviTroSDK.ActivationStatus.ACTIVATED) {
                    startPollingFor()
                } else {
                    quaviTroSDK.logMessage(Logger.Level.INFO, "activateTargetingRule: SDK is not activated. Please call QuaviTroSDK.activate() and retry.")
                }
            } else {
                logMessage(Logger.Level.WARNING, "Cannot activate the targeting rule, there is an ongoing conversation.")
                // The new rule is not stored, and any earlier rule stays saved with its polling
                // stopped.
                updateTargetingRuleAvailability(false)
            }
        }
    }

    override fun onOngoingConversationUpdated(conversation: OngoingConversation?) {
        if (conversation == null) {
            startPollingFor()
        } else {
            stopPolling()
            updateTargetingRuleAvailability(false)
        }
    }

    override fun registerUserNavigation(navigationOption: NavigationOption) {
        QuaviTroSDK.uiSdkScope {
            sessionId = UUID.randomUUID()
            if (conversationController?.ongoingConversation() != null) {
                track(TrackedEvent.Chatbox.ConvRestored)
            }
            when (navigationOption) {
                is NavigationOption.ClearActiveRule -> {
                    stopPolling()
                    updateTargetingRuleAvailability(false)
                    targetingRule = null
                }

                is NavigationOption.KeepActiveRule -> {
                    // Re-running activation restarts polling under the new session id.
                    targetingRule?.let { activateTargetingRule(it) }
                }

                is NavigationOption.ActivateNewRule -> {
                    activateTargetingRule(navigationOption.targetingRule)
                }
            }
        }
    }

    /**
     * Polling starts when a conversation controller is set and no conversation is ongoing;
     * activation status is not checked here. Any previous job is cancelled first, so calls never
     * stack collectors.
     */
    private fun startPollingFor() {
        stopPolling()
        val conversationController = conversationController
        // Do not ask for targeting rule if there is an ongoing conversation
        if (conversationController != null && conversationController.ongoingConversation() == null) {
            logWithException(Logger.Level.VERBOSE, "Start targeting rule availability polling.", null)
            pollingJob = QuaviTroSDK.sdkScope.launch(
                Dispatchers.IO + pollingExceptionHandler
            ) {
                availabilityFlow.collect { response ->
                    // Available parameter is wrapped in ApiResponse.Success<Boolean> but we only care about the boolean value
                    val available = (response is ApiResponse.Success) && response.value
                    logMessage(Logger.Level.VERBOSE, "Polled the targeting rule availability: $available")
                    updateTargetingRuleAvailability(available)
                }
            }
        }
    }

    // Can be called from Main / IO
    private fun stopPolling() {
        pollingJob?.let {
            logWithException(Logger.Level.VERBOSE, "Stop targeting rule availability polling.", null)
            it.cancel()
        }
    }

    internal fun clear() {
        logWithException(Logger.Level.VERBOSE, "clear", null)
        // Avoids tracking and notifying when availability is already false.
        if (targetingRuleAvailable) {
            updateTargetingRuleAvailability(false)
        }
        targetingRule = null
        stopPolling()
    }

    internal fun setConversationController(conversationController: ConversationControllerImpl) {
        // Detaches from the previous controller so that its conversation events no longer reach
        // this instance.
        this.conversationController?.listeners?.remove(this)
        this.conversationController = conversationController
        this.conversationController?.listeners?.add(this)
    }

    private fun updateTargetingRuleAvailability(available: Boolean) {
        logMessage(Logger.Level.VERBOSE, "updateTargetingRuleAvailability to $available")
        // Tracking fires only on a change; for example, true to false records RuleMissed once.
        // Listeners are notified on every call, even when the value is unchanged.
        if (targetingRuleAvailable != available) {
            if (available) {
                track(TrackedEvent.Targeting.RuleTriggered)
            } else {
                track(TrackedEvent.Targeting.RuleMissed)
            }
        }
        targetingRuleAvailable = available
        // The lambda reads the field when it runs, so listeners may see a newer value than this
        // call set.
        QuaviTroSDK.uiSdkScope {
            listeners.forEach {
                it.onActiveTargetingRuleAvailabilityUpdated(targetingRuleAvailable)
            }
        }
        // An unavailable result stops polling only when no rule is active, so an active rule
        // keeps being re-checked.
        if (!targetingRuleAvailable && targetingRule == null) {
            stopPolling()
        }
    }
}
