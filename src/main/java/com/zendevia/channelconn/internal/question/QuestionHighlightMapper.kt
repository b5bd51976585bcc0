/*
 * Converts entity highlight markers into question highlight events, emitting one downstream for
 * each marker. Question events carry at most one question, so every list-based marker collapses to
 * a reset that holds the first question or null.
 */
package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.entity.EntityMarker
import com.zendevia.channelconn.internal.entity.HighlightedEntityEvent
import com.zendevia.channelconn.internal.entity.HighlightedEvent
import com.zendevia.channelconn.internal.entity.ResetEvent
import com.zendevia.channelconn.internal.entity.UnHighlightedEntity
import com.zendevia.channelconn.internal.entity.UnhighlightedEvent
import com.zendevia.channelconn.question.LivestreamQuestionHighlightEvent
import kotlinx.coroutines.flow.FlowCollector

internal class QuestionHighlightMapper(
    private val downstream: FlowCollector<LivestreamQuestionHighlightEvent>,
    private val dataSource: QuestionDataSourceImpl
) : FlowCollector<EntityMarker> {
    override suspend fun emit(value: EntityMarker) {
        // There is no else branch, so every EntityMarker subtype must be matched here for this
        // when to compile.
        val event = when (value) {
            is HighlightedEvent -> {
                // A question reset holds at most one question: the first highlighted one.
                LivestreamQuestionHighlightEvent.ResetEvent(value.entities.mapNotNull {
                    // For example, [product P, question Q1, question Q2] gives ResetEvent(Q1), and
                    // a list with no questions gives ResetEvent(null).
                    it as? LivestreamEntity.QuestionEntity
                }.firstOrNull())
            }
            is HighlightedEntityEvent -> {
                (value.entity as? LivestreamEntity.QuestionEntity)?.let {
                    // An entity that is not a question produces ResetEvent(null) instead of no
                    // event.
                    LivestreamQuestionHighlightEvent.SingleEvent.Highlighted(it)
                } ?: LivestreamQuestionHighlightEvent.ResetEvent(null)
            }
            is UnHighlightedEntity -> {
                (value.entity as? LivestreamEntity.QuestionEntity)?.let {
                    // An entity that is not a question is likewise turned into ResetEvent(null).
                    LivestreamQuestionHighlightEvent.SingleEvent.UnHighlighted(it)
                } ?: LivestreamQuestionHighlightEvent.ResetEvent(null)
            }

            is ResetEvent -> {
                // Only the first question among the highlighted entities is kept; if there is
                // none, the result is ResetEvent(null).
                LivestreamQuestionHighlightEvent.ResetEvent(value.highlightedEntities.mapNotNull {
                    it as? LivestreamEntity.QuestionEntity
                }.firstOrNull())

            }

            is UnhighlightedEvent -> {
                // Any unhighlight list clears the question state, whichever entities it names.
                LivestreamQuestionHighlightEvent.ResetEvent(null)
            }
        }
        // Suspends until downstream accepts the event, keeping events in marker order.
        downstream.emit(event)
    }
}
