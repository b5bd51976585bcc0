/*
 * Exposes livestream chat as three flows built over one shared message processor and sends chat
 * text over the same socket controller. Both constructor arguments must be
 * LivestreamWebSocketControllerImpl instances, because the code casts them to that type. Sending
 * wraps the text and id in a "message" event and folds the controller's four send outcomes into
 * LivestreamChatSendResult.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.ChannelStateListener
import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.NoConnection
import com.zendevia.channelconn.internal.SendErrorResult
import com.zendevia.channelconn.internal.SendSuccess
import com.zendevia.channelconn.internal.SendTimeoutResult
import com.zendevia.common.livestream.LivestreamChatMessage
import kotlinx.coroutines.flow.Flow
import java.util.UUID

class ChatDataSourceImpl(messageObservable: MessageObservable, private val messageSender: ChannelStateListener) : LivestreamChatDataSource {

    /**
     * Taken from the controller once, so all three flows read from the same processor.
     */
    private val messageProcessor = (messageObservable as LivestreamWebSocketControllerImpl).messageProcessor

    override val chatEnabledFlow: Flow<Boolean> = ChatEnabledFlow(messageProcessor, this)

    override val chatEventFlow: Flow<LivestreamChatMessage> = ChatEventFlow(messageProcessor, this)

    override var chatControlled: Flow<Boolean> = (ChatControlledFlow(messageProcessor, this))

    override suspend fun sendChatMessage(messageId: UUID, text: String): LivestreamChatSendResult {

        val payload = mapOf(
            "text" to text,
            "message_id" to messageId
        )
        // Outgoing messages carry no status, which is only read from replies.
        val message = ChannelMessage(event="message", payload = payload, status = null)

        // The when is exhaustive over SendSuccess, NoConnection, SendTimeoutResult and
        // SendErrorResult. Only the error case keeps its cause.
        return when (val send = (messageSender as LivestreamWebSocketControllerImpl).sendMessage(message)) {
            is SendSuccess -> LivestreamChatSendResult.Success
            is NoConnection -> LivestreamChatSendResult.Failure.NoConnection
            is SendTimeoutResult -> LivestreamChatSendResult.Failure.TimeOut
            is SendErrorResult -> LivestreamChatSendResult.Failure.UnknownError(send.cause)
        }
    }

    companion object {
        /**
         * ChatMessageMapper reads these event names to decide which incoming messages are chat.
         */
        val messageEvents = listOf("message")
    }
}
