/*
 * Streams the poll the host currently highlights, built from three inputs. The first is a map of
 * every poll seen, merged from the initial and new poll streams, where a later poll with the same
 * id replaces the earlier one. The second is the highlighted id with its latest tally, folded from
 * highlight events. The third is the viewer's recorded votes. combine re-emits when any input
 * changes and gives null while nothing is highlighted or the id is not yet in the map.
 * pollInteract sends a vote and records it only on success.
 */
package com.zendevia.player.common.widget.poll.domain

import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import com.zendevia.channelconn.poll.LivestreamPollInteractResult
import com.zendevia.channelconn.poll.LivestreamPollTally
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.scan

/**
 * A livestream's polls from its channel: the one the host highlights, with its tally as the
 * highlights carry it, and the viewer's vote (one per poll).
 */
open class PollEventsRepository(private val dataSource: LivestreamPollDataSource) {
    /**
     * Maps a poll id to the chosen option. It is written only after a successful vote, and read
     * both to fill PollState.answer and to refuse a second vote.
     */
    private val answers = MutableStateFlow(emptyMap<String, String>())

    /** The highlighted poll, null while none is. */
    open val pollFlow: Flow<PollState?> = combine(
        merge(dataSource.initialPollsFlow, dataSource.newPollFlow).runningFold(emptyMap<String, LivestreamPoll>()) { polls, poll -> polls + (poll.id to poll) },
        dataSource.pollHighlightEventFlow.scan<LivestreamPollHighlightEvent, Pair<String, LivestreamPollTally?>?>(null) { shown, event ->
            when (event) {
                is LivestreamPollHighlightEvent.ResetEvent -> event.poll?.let { it.id to it.tally }
                is LivestreamPollHighlightEvent.SingleEvent.Highlighted -> event.poll.id to event.poll.tally
                is LivestreamPollHighlightEvent.SingleEvent.UnHighlighted -> shown?.takeIf { it.first != event.poll.id }
            }
        },
        answers,
    ) { polls, shown, answers ->
        shown?.let { (id, tally) -> polls[id]?.let { PollState(it, tally ?: it.tally, answers[id]) } }
    }

    /**
     * A null id or option fails at once, without reaching the data source.
     */
    open suspend fun pollInteract(id: String?, selectedOption: String?): SendPollInteractionResult {
        if (id == null || selectedOption == null) return SendPollInteractionResult.Failed("No poll or option")
        // This check runs before sending, so a poll already in the map never gets a second
        // request.
        if (id in answers.value) return SendPollInteractionResult.AlreadyAnswered
        return when (val result = dataSource.pollInteract(id, selectedOption)) {
            // also runs after the success value is built. For example, a successful vote for "A"
            // on "p1" turns {} into {"p1" to "A"}, and the next emission carries that answer.
            LivestreamPollInteractResult.Success -> SendPollInteractionResult.Success.also { answers.value += id to selectedOption }
            is LivestreamPollInteractResult.Failure -> SendPollInteractionResult.Failed(result.toString())
        }
    }
}

/** A poll on screen: its tally so far and the option the viewer chose, if any. */
data class PollState(val poll: LivestreamPoll, val tally: LivestreamPollTally, val answer: String?)

/**
 * AlreadyAnswered is decided locally from the recorded votes. Failed carries either a fixed text
 * or the data source failure's toString.
 */
sealed class SendPollInteractionResult {
    data object Success : SendPollInteractionResult()

    data object AlreadyAnswered : SendPollInteractionResult()

    data class Failed(val cause: String?) : SendPollInteractionResult()
}
