package com.zendevia.channelconn.chat

import com.zendevia.common.livestream.LivestreamChatMessage
import kotlinx.coroutines.flow.Flow
import java.util.UUID

interface LivestreamChatDataSource {
    /** Whether the livestream's chat is open, as the channel tells on joining. */
    val chatEnabledFlow: Flow<Boolean>

    /** Every chat message of the channel, the viewer's own included. */
    val chatEventFlow: Flow<LivestreamChatMessage>

    /** Whether the chat is moderated by the host, as the channel tells on joining. */
    var chatControlled: Flow<Boolean>

    suspend fun sendChatMessage(messageId: UUID, text: String): LivestreamChatSendResult
}

sealed class LivestreamChatSendResult {
    data object Success : LivestreamChatSendResult()

    sealed class Failure : LivestreamChatSendResult() {
        data object NoConnection : Failure()

        data object TimeOut : Failure()

        data class UnknownError(val cause: String) : Failure()
    }
}
