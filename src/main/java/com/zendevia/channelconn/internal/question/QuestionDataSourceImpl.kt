/*
 * Implements the question data source by building three flows from shared sources and by mapping
 * interaction send results to public results. The new-question and initial-question flows are
 * built on the web socket controller's message processor, and the highlight flow wraps the entity
 * event flow. All three receive this instance. parseQuestion in the companion is also called
 * statically by QuestionCreateFilter.
 */
package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.entity.EntityEventHandler
import com.zendevia.channelconn.internal.entity.NoConnectionResult
import com.zendevia.channelconn.internal.entity.SuccessResult
import com.zendevia.channelconn.internal.entity.TimeOutResult
import com.zendevia.channelconn.internal.entity.UnknownError
import com.zendevia.channelconn.question.LivestreamQuestion
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.question.LivestreamQuestionHighlightEvent
import com.zendevia.channelconn.question.LivestreamQuestionInteractResult
import kotlinx.coroutines.flow.Flow

internal class QuestionDataSourceImpl(
    messageObservable: MessageObservable,
    private val livestreamEntityDataSource: EntityEventHandler
) : LivestreamQuestionDataSource {

    override val newQuestionFlow: Flow<LivestreamQuestion>

    override val initialQuestionsFlow: Flow<LivestreamQuestion>

    override val questionHighlightEventFlow: Flow<LivestreamQuestionHighlightEvent>

    init {
        // Construction throws ClassCastException unless messageObservable is a
        // LivestreamWebSocketControllerImpl.
        val messageProcessor = (messageObservable as LivestreamWebSocketControllerImpl).messageProcessor
        // The three flow properties have no initializers, so each must be assigned exactly once in
        // this block.
        newQuestionFlow = NewQuestionFlow(messageProcessor, this)
        initialQuestionsFlow = InitialQuestionsFlow(messageProcessor, this)
        questionHighlightEventFlow = QuestionHighlightFlow(livestreamEntityDataSource.entityEventFlow, this)
    }

    override suspend fun questionInteract(
        questionId: String,
        userId: String,
        userName: String
    ): LivestreamQuestionInteractResult = livestreamEntityDataSource.sendInteraction(questionId, userId, userName).run {
        // Each entity-level result maps to one public result, and UnknownError passes its cause
        // through unchanged.
        return@run when (this) {
            is NoConnectionResult -> LivestreamQuestionInteractResult.Failure.NoConnection
            is TimeOutResult -> LivestreamQuestionInteractResult.Failure.TimeOut
            is SuccessResult -> LivestreamQuestionInteractResult.Success
            is UnknownError -> LivestreamQuestionInteractResult.Failure.UnknownError(this.cause)
        }
    }

    companion object {
        val REPLY_EVENTS = listOf("phx_reply")

        /**
         * Builds a question from an interaction payload; other interaction types give null.
         */
        public fun parseQuestion(map: Map<String, Any>): LivestreamQuestion? {
            // The interaction_type, id and prompt values are cast with a plain as, so a missing or
            // non-string value throws instead of giving null. Any type other than "question" gives
            // null.
            return (map["interaction_type"] as String).takeIf { it == "question" }?.let {
                // An email is required only when collect_email equals "required", ignoring case;
                // for example, "REQUIRED" gives true, while "optional" or a missing key gives
                // false.
                LivestreamQuestion(
                    id = map["id"] as String,
                    prompt = map["prompt"] as String,
                    requiredEmailAddress = (map["collect_email"] as? String).let { it != null && it.equals("required", ignoreCase = true) },
                )
            }
        }
    }
}
