package com.zendevia.channelconn.poll

import com.zendevia.channelconn.LivestreamEntity
import kotlinx.coroutines.flow.Flow

interface LivestreamPollDataSource {
    /** The polls the host creates. */
    val newPollFlow: Flow<LivestreamPoll>

    /** The polls that were there on joining. */
    val initialPollsFlow: Flow<LivestreamPoll>

    /** The poll the host shows or hides, with its votes. */
    val pollHighlightEventFlow: Flow<LivestreamPollHighlightEvent>

    /** Votes for an option of a poll; an option is named by its text. */
    suspend fun pollInteract(pollId: String, optionId: String): LivestreamPollInteractResult
}

data class LivestreamPoll(val id: String, val prompt: String, val options: List<LivestreamPollOption>, val tally: LivestreamPollTally)

data class LivestreamPollOption(val text: String)

/** The votes of each option, by its text, and their total. */
data class LivestreamPollTally(val options: Map<String, Int>, val total: Int)

sealed class LivestreamPollHighlightEvent {
    sealed class SingleEvent : LivestreamPollHighlightEvent() {
        data class Highlighted(val poll: LivestreamEntity.PollEntity) : SingleEvent()

        data class UnHighlighted(val poll: LivestreamEntity.PollEntity) : SingleEvent()
    }

    /** The poll highlighted on joining, or none. */
    data class ResetEvent(val poll: LivestreamEntity.PollEntity?) : LivestreamPollHighlightEvent()
}

sealed class LivestreamPollInteractResult {
    data object Success : LivestreamPollInteractResult()

    sealed class Failure : LivestreamPollInteractResult() {
        data object NoConnection : Failure()

        data object TimeOut : Failure()

        data class UnknownError(val cause: String) : Failure()
    }
}
