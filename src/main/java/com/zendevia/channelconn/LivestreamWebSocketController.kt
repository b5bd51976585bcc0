package com.zendevia.channelconn

import com.zendevia.channelconn.poll.LivestreamPollTally

/** The socket connection to a livestream's interaction channel (chat, polls, questions, hearts, ...). */
interface LivestreamWebSocketController {
    suspend fun connect(): LivestreamWebSocketConnectResult

    fun disconnect(): LivestreamWebSocketDisconnectResult
}

sealed class LivestreamWebSocketConnectResult {
    data object Success : LivestreamWebSocketConnectResult()

    sealed class Failure : LivestreamWebSocketConnectResult() {
        data object ConnectionTimeout : Failure()

        data class ConnectionRejected(val reason: String) : Failure()

        data object NoConnectionError : Failure()

        data object UnknownConnectionError : Failure()
    }
}

sealed class LivestreamWebSocketDisconnectResult {
    data object Success : LivestreamWebSocketDisconnectResult()

    sealed class Failure : LivestreamWebSocketDisconnectResult() {
        data object NoConnection : Failure()
    }
}

/** What the livestream's host can highlight on the viewers' screens. */
sealed class LivestreamEntity {
    abstract val id: String

    data class QuestionEntity(override val id: String) : LivestreamEntity()

    /** A poll, with its votes so far when the highlight carries them. */
    data class PollEntity(override val id: String, val tally: LivestreamPollTally?) : LivestreamEntity()

    data class ProductEntity(override val id: String) : LivestreamEntity()
}
