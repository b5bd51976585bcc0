package com.zendevia.channelconn.question

import com.zendevia.channelconn.LivestreamEntity
import kotlinx.coroutines.flow.Flow

interface LivestreamQuestionDataSource {
    /** The questions the host asks. */
    val newQuestionFlow: Flow<LivestreamQuestion>

    /** The questions that were there on joining. */
    val initialQuestionsFlow: Flow<LivestreamQuestion>

    /** The question the host shows or hides. */
    val questionHighlightEventFlow: Flow<LivestreamQuestionHighlightEvent>

    /** Answers a question; the interaction's value is [userId] and its email [userName]. */
    suspend fun questionInteract(questionId: String, userId: String, userName: String): LivestreamQuestionInteractResult
}

data class LivestreamQuestion(val id: String, val prompt: String, val requiredEmailAddress: Boolean)

sealed class LivestreamQuestionHighlightEvent {
    sealed class SingleEvent : LivestreamQuestionHighlightEvent() {
        data class Highlighted(val question: LivestreamEntity.QuestionEntity) : SingleEvent()

        data class UnHighlighted(val question: LivestreamEntity.QuestionEntity) : SingleEvent()
    }

    /** The question highlighted on joining, or none. */
    data class ResetEvent(val question: LivestreamEntity.QuestionEntity?) : LivestreamQuestionHighlightEvent()
}

sealed class LivestreamQuestionInteractResult {
    data object Success : LivestreamQuestionInteractResult()

    sealed class Failure : LivestreamQuestionInteractResult() {
        data object NoConnection : Failure()

        data object TimeOut : Failure()

        data class UnknownError(val cause: String) : Failure()
    }
}
