/*
 * Thin wrappers between the question view model and QuestionRepository. One pairs each question
 * state with a collapsed flag, and the other forwards an answer to the repository.
 */
package com.zendevia.player.common.widget.question.domain.usecase

import com.zendevia.player.common.widget.question.ComponentSdkStateProvider
import com.zendevia.player.common.widget.question.ComponentVideoInfoProvider
import com.zendevia.player.common.widget.question.QuestionRepository
import com.zendevia.player.common.widget.question.domain.QuestionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/** The question to show, and whether the widget shows collapsed. */
class ObserveQuestionUseCase(
    private val questionRepository: QuestionRepository,
    private val componentSdkStateProvider: ComponentSdkStateProvider? = null,
    private val videoInfoProvider: ComponentVideoInfoProvider? = null,
) {
    /**
     * Without a state provider, collapsed is a constant false. combine waits until both flows have
     * emitted once, so nothing comes out before the repository's first question state.
     */
    operator fun invoke(): Flow<Pair<QuestionState?, Boolean>> =
        combine(questionRepository.questionFlow, componentSdkStateProvider?.isCollapsedFlow ?: flowOf(false)) { question, collapsed ->
            question to collapsed
        }
}

/** Sends the viewer's answer (with their email if the question asks for it). */
class SendQuestionAnswerUseCase(
    private val componentSdkStateProvider: ComponentSdkStateProvider,
    private val videoInfoProvider: ComponentVideoInfoProvider,
    private val questionRepository: QuestionRepository,
) {
    /**
     * Passes id, answer and email to the repository unchanged and returns its result.
     */
    suspend operator fun invoke(id: String, answer: String, email: String?) = questionRepository.answer(id, answer, email)
}
