/*
 * Collects visitor custom data in memory and sends it through GraphQLApi when a conversation is
 * ongoing and the SDK is activated. registerCustomData first merges the new entries into
 * pendingCustomData, replacing any with the same key. It then either sends a snapshot on the IO
 * scope or reports a failure and keeps the data. Once attachConversationController has registered
 * this object as a conversation listener, a non-null ongoing conversation triggers the send again
 * for whatever is still pending. Sent entries are removed only after a non-error response, on the
 * UI scope.
 */
package com.quavitro.conversation.sdk.feature.visitor

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.conversation.ConversationControllerImpl
import com.quavitro.conversation.sdk.feature.conversation.ConversationListener
import com.quavitro.conversation.sdk.feature.conversation.NoOpConversationListener
import com.quavitro.conversation.sdk.feature.conversation.OngoingConversation
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.graphql.GraphQLApi
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException

internal class VisitorControllerImpl(
    private val graphQLApi: GraphQLApi
) : NoOpConversationListener(), VisitorController {

    /**
     * This stays null until attachConversationController runs, and while it is null
     * hasOngoingConversation is false, so data only accumulates.
     */
    private var conversationController: ConversationControllerImpl? = null
    /**
     * Each key appears at most once here, because saveCustomData replaces entries with the same
     * key.
     */
    internal val pendingCustomData = mutableListOf<CustomData>()

    override fun onOngoingConversationUpdated(conversation: OngoingConversation?) {
        if (conversation != null && pendingCustomData.isNotEmpty()) {
            // A copy is passed because saveCustomData removes from and adds to pendingCustomData
            // while iterating its argument, and iterating the list itself would throw
            // ConcurrentModificationException.
            registerCustomData(pendingCustomData.toMutableList(), callback = object :
                QuaviTroSDK.Callback {
                override fun onFailure(t: Throwable) {
                    logWithException(this, Logger.Level.ERROR, "Error sending custom data", t)
                }

                override fun onSuccess() {
                    logWithException(this, Logger.Level.INFO, "Custom data sent", throwable = null)
                }
            })
        }
    }

    override fun registerCustomData(customDataList: List<CustomData>, callback: QuaviTroSDK.Callback?) {
        QuaviTroSDK.uiSdkScope {
            // Saving happens before any check, so the data stays pending even when the send is
            // refused.
            saveCustomData(customDataList)
            if (hasOngoingConversation() && pendingCustomData.isNotEmpty()) {
                if (QuaviTroSDK.activationStatus == QuaviTroSDK.ActivationStatus.ACTIVATED) {
                    sendCustomData(callback)
                } else {
                    logMessage(
                        QuaviTroSDK,
                        Logger.Level.INFO,
                        "registerCustomData: " +
                                "SDK is not activated. " +
                                "Please call QuaviTroSDK.activate() and retry."
                    )
                    // The data remains pending and is resent on the next ongoing-conversation
                    // update.
                    callback?.onFailure(QuaviTroSDK.NotActivatedException())
                }
            } else {
                // An empty pending list means both the given list and the stored data were empty;
                // otherwise the cause is that no conversation is ongoing.
                val state = if (pendingCustomData.isNotEmpty()) {
                    "We are unable to send visitor custom data as there is no ongoing conversation. " +
                            "Please call registerCustomData again when a conversation has been started by the visitor."
                } else {
                    "We are unable to send visitor custom data as there is no custom data found to send. "
                }
                val exception = IllegalStateException(state)
                logMessage(
                    this,
                    Logger.Level.WARNING,
                    exception.message ?: "NULL"
                )
                callback?.onFailure(exception)
            }
        }
    }

    /**
     * An in-flight send that later succeeds simply finds nothing to remove.
     */
    internal fun clearCustomData() {
        pendingCustomData.clear()
    }

    internal fun attachConversationController(conversationController: ConversationControllerImpl) {
        this.conversationController = conversationController
        (conversationController.listeners as ArrayList<ConversationListener>?)?.add(this)
    }

    private fun saveCustomData(customDataList: List<CustomData>) {
        // Example: pending [a=1, b=2] plus [a=3] gives [b=2, a=3]. If the input repeats a key, its
        // last entry wins.
        customDataList.forEach { customData ->
            // Replace existing key
            pendingCustomData.removeAll { pendingCustomData -> pendingCustomData.key == customData.key }
            pendingCustomData.add(customData)
        }
    }

    private fun hasOngoingConversation(): Boolean {
        return conversationController?.ongoingConversation() != null
    }

    private fun sendCustomData(callback: QuaviTroSDK.Callback?) {
        // This is a snapshot, so entries registered while the request runs are not in this send
        // and stay pending.
        val dataToSend = pendingCustomData.toMutableList()
        QuaviTroSDK.ioSdkScope {
            val apiResponse = graphQLApi.sendVisitorCustomData(dataToSend)
            when (apiResponse) {
                is ApiResponse.Error -> {
                    // On error nothing is removed, and the same entries are tried again on the
                    // next call or conversation update.
                    QuaviTroSDK.uiSdkScope { callback?.onFailure(apiResponse.error) }
                }
                else -> {
                    QuaviTroSDK.uiSdkScope {
                        // Removal is by identity, so an entry replaced with the same key during
                        // the request is a new object and stays pending.
                        pendingCustomData.removeAll(dataToSend)
                        callback?.onSuccess()
                    }
                }
            }
        }
    }
}
