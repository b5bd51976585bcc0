/*
 * Turns "create_interaction" channel messages into questions for a downstream collector and drops
 * every other message.
 */
package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.question.LivestreamQuestion
import kotlinx.coroutines.flow.FlowCollector

internal class QuestionCreateFilter(
    private val downstream: FlowCollector<LivestreamQuestion>,
    private val dataSource: QuestionDataSourceImpl
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        // If the payload has no map under "interaction", or parseQuestion returns null for an
        // interaction that is not a question, nothing is emitted.
        val question = if (value.event == "create_interaction") {
            (value.payload["interaction"] as? Map<String, Any>)?.let {
                QuestionDataSourceImpl.parseQuestion(it)
            }
        } else null
        if (question != null) downstream.emit(question)
    }
}
