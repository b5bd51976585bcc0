/*
 * Builds the three question flows, each cold: every collector starts its own collection of the
 * given upstream, and NewQuestionFlow and QuestionHighlightFlow pass each item to a collector
 * built around the downstream.
 */
package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.entity.EntityMarker
import com.zendevia.channelconn.question.LivestreamQuestion
import com.zendevia.channelconn.question.LivestreamQuestionHighlightEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun NewQuestionFlow(upstream: Flow<ChannelMessage>, dataSource: QuestionDataSourceImpl): Flow<LivestreamQuestion> =
    flow { upstream.collect(QuestionCreateFilter(this, dataSource)) }

/** The questions among the interactions of a reply that is not an error. */
@Suppress("UNCHECKED_CAST")
internal fun InitialQuestionsFlow(upstream: Flow<ChannelMessage>, dataSource: QuestionDataSourceImpl): Flow<LivestreamQuestion> = flow {
    // Events must be in REPLY_EVENTS with a status other than "error". The unchecked cast checks
    // only that "interactions" is a List, and each entry that parseQuestion accepts is emitted in
    // order.
    upstream.collect { message ->
        if (message.event in QuestionDataSourceImpl.REPLY_EVENTS && message.status != "error") {
            (message.payload["interactions"] as? List<Map<String, Any>>)?.forEach { interaction ->
                QuestionDataSourceImpl.parseQuestion(interaction)?.let { emit(it) }
            }
        }
    }
}

internal fun QuestionHighlightFlow(upstream: Flow<EntityMarker>, dataSource: QuestionDataSourceImpl): Flow<LivestreamQuestionHighlightEvent> =
    flow { upstream.collect(QuestionHighlightMapper(this, dataSource)) }
