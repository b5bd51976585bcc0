/*
 * Handles a video start-conversation event. If a conversation is ongoing, it starts the video flow
 * for that conversation's id with the event's initial message; otherwise it connects the visitor
 * to XMPP.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.video.VideoEvent

import kotlinx.coroutines.flow.FlowCollector

internal class VideoStartConversationHandler<T>(private val controller: ConversationControllerImpl) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // This cast throws ClassCastException for any other type, so the upstream must deliver
        // only StartConversation values, as VideoEventFlow does.
        value as VideoEvent.StartConversation
        logWithException(controller, Logger.Level.VERBOSE, "StartConversation", null)

        controller.ongoingConversation()?.let { conversation ->
            controller.startVideoFlow(conversation.conversationId, value.initialMessage)
        } ?: run {
            controller.connectVisitorToXmpp()
        }
    }
}
