/*
 * Acts on the reply to a request for the ongoing conversation. A successful reply with a
 * conversation either reconnects the visitor to XMPP or restarts the conversation from history,
 * and the reconnect flag picks which. A null conversation, a blank id on the non-reconnect path,
 * or any non-success response all end the same way: the stored conversation is cleared and a
 * DismissChatboxEvent is sent, with only the log level and text differing.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxActivity
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.utility.sendEvent
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.handleRestartResponse(
    response: ApiResponse<OngoingConversation?>,
    impl: ConversationControllerImpl,
    reconnect: Boolean
) {
    when (response) {
        is ApiResponse.Success -> {
            response.value?.let { ongoingConversation ->
                if (reconnect) {
                    // When a connection is up or a connect job is still running, the disconnect
                    // runs first, and storing the new conversation and reconnecting happen inside
                    // its callback, after the old link is closed.
                    if (impl.getXmppConnectionController().connection?.isConnected == true || impl.getXmppConnectionController().isConnectJobActive) {
                        impl.getXmppConnectionController().disconnect {
                            // A new OngoingConversation is built from just the channel and id in
                            // the reply before the visitor is connected.
                            impl.setOngoingConversation(
                                OngoingConversation(
                                    ongoingConversation.conversationChannel,
                                    ongoingConversation.conversationId
                                )
                            )
                            impl.connectVisitorToXmpp()
                        }
                    } else {
                        impl.setOngoingConversation(
                            OngoingConversation(
                                ongoingConversation.conversationChannel,
                                ongoingConversation.conversationId
                            )
                        )
                        impl.connectVisitorToXmpp()
                    }
                } else {
                    // An empty or whitespace-only id cannot start a conversation, so it is treated
                    // as an error and the chatbox is closed.
                    if (ongoingConversation.conversationId.isBlank()) {
                        logWithException(
                            this,
                            Logger.Level.ERROR,
                            "Invalid conversation id",
                            null
                        )
                        impl.clearOngoingConversation()
                        sendEvent(
                            this,
                            ChatboxActivity.DismissChatboxEvent()
                        )
                    } else {
                        // The history is reset before startConversationFor opens the returned
                        // channel and id.
                        impl.resetConversationFromHistory(true, false)
                        impl.startConversationFor(
                            ongoingConversation.conversationChannel,
                            ongoingConversation.conversationId
                        )
                    }
                }
            } ?: run {
                // A successful reply with no conversation is logged at INFO level rather than as
                // an error, because it means the conversation ended while the user was offline.
                logWithException(
                    this,
                    Logger.Level.INFO,
                    "Conversation was closed while user was disconnected",
                    null
                )
                impl.clearOngoingConversation()
                sendEvent(
                    this,
                    ChatboxActivity.DismissChatboxEvent()
                )
            }
        }

        else -> {
            // Every response other than Success lands here and gets the same cleanup as a missing
            // conversation, logged at ERROR level.
            logWithException(
                this,
                Logger.Level.ERROR,
                "Error fetching ongoingConversation",
                null
            )
            impl.clearOngoingConversation()
            sendEvent(
                this,
                ChatboxActivity.DismissChatboxEvent()
            )
        }
    }
}
