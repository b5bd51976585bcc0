/*
 * Tracks the livestream question the host currently highlights by combining three inputs. The
 * first is a map of every question seen, merged from the initial and new streams and keyed by id.
 * The second is the highlighted id, folded from highlight events. The third is the set of ids the
 * viewer answered. The stream gives null while nothing is highlighted or the id is not yet in the
 * map. answer sends through the data source and marks the id only on success, which flips
 * isAnswered in the next emission.
 */
package com.zendevia.player.common.widget.question.domain

import com.zendevia.channelconn.question.LivestreamQuestion
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.question.LivestreamQuestionHighlightEvent
import com.zendevia.channelconn.question.LivestreamQuestionInteractResult
import com.zendevia.player.common.widget.question.QuestionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.scan

/** A livestream's questions from its channel: the one the host highlights, and whether the viewer answered it. */
open class QuestionEventsRepository(private val dataSource: LivestreamQuestionDataSource) : QuestionRepository {
    /**
     * Holds the ids answered through this instance. It is kept in memory, so a new repository
     * starts empty.
     */
    private val answered = MutableStateFlow(emptySet<String>())

    /**
     * A reset replaces the shown id, or clears it when the reset carries no question, and
     * Highlighted replaces it. UnHighlighted clears the id only when it names the shown question:
     * with "q1" shown, unhighlighting "q2" keeps "q1".
     */
    override val questionFlow: Flow<QuestionState?> = combine(
        merge(dataSource.initialQuestionsFlow, dataSource.newQuestionFlow)
            .runningFold(emptyMap<String, LivestreamQuestion>()) { questions, question -> questions + (question.id to question) },
        dataSource.questionHighlightEventFlow.scan<LivestreamQuestionHighlightEvent, String?>(null) { shown, event ->
            when (event) {
                is LivestreamQuestionHighlightEvent.ResetEvent -> event.question?.id
                is LivestreamQuestionHighlightEvent.SingleEvent.Highlighted -> event.question.id
                is LivestreamQuestionHighlightEvent.SingleEvent.UnHighlighted -> shown?.takeIf { it != event.question.id }
            }
        },
        answered,
    ) { questions, shown, answered -> shown?.let(questions::get)?.let { QuestionState(it, it.id in answered) } }

    /**
     * A null email is sent as an empty string. There is no local check against already answered
     * ids, so every call reaches the data source.
     */
    override suspend fun answer(id: String, answer: String, email: String?): SendQuestionAnswerResult =
        when (val result = dataSource.questionInteract(id, answer, email.orEmpty())) {
            // Only success adds the id. A failure leaves the question unanswered, so the widget
            // stays active for a retry.
            LivestreamQuestionInteractResult.Success -> SendQuestionAnswerResult.Success.also { answered.value += id }
            is LivestreamQuestionInteractResult.Failure -> SendQuestionAnswerResult.Failed(result.toString())
        }
}

/** A question on screen, and whether the viewer answered it. */
data class QuestionState(val question: LivestreamQuestion, val isAnswered: Boolean)

/**
 * Failed's cause is the data source failure's toString.
 */
sealed class SendQuestionAnswerResult {
    data object Success : SendQuestionAnswerResult()

    data class Failed(val cause: String) : SendQuestionAnswerResult()
}
