/*
 * Reacts to a CallEnded event by logging it and telling the controller the call was hung up, with
 * the notification chosen by the ongoing conversation's channel.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.video.VideoEvent
import kotlinx.coroutines.flow.FlowCollector

internal class CallEndedHandler(
    private val controller: ConversationControllerImpl
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast throws for any other type, so this handler must be fed only through the
        // CallEnded filter.
        value as VideoEvent.CallEnded
        controller.logWithException(Logger.Level.VERBOSE, "CallEnded", null)
        val conversation = controller.ongoingConversation()
        when (conversation?.conversationChannel) {
            ConversationChannel.VIDEO -> controller.notifyHungUp(null, null)

            // A null or blank callId in chat sends nothing, as does having no ongoing
            // conversation.
            ConversationChannel.CHAT -> if (value.callId?.isNotBlank() == true) {
                controller.notifyHungUp(value.callId, "hungUp")
            }

            else -> Unit
        }
    }
}
