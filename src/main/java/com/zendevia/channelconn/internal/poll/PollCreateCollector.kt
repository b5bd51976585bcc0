/*
 * Watches channel messages for "create_interaction" events and emits each parsed poll downstream.
 * A missing or non-map interaction is skipped silently. So is one that parsePoll rejects because
 * its interaction_type is not "poll".
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.poll.LivestreamPoll
import kotlinx.coroutines.flow.FlowCollector

internal class PollCreateCollector(
    private val downstream: FlowCollector<LivestreamPoll>,
    private val source: PollDataSourceImpl,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val isPollCreate = value.event == "create_interaction"
        val poll =
            if (isPollCreate) {
                val interaction = value.payload["interaction"] as? Map<*, *>
                interaction?.let { PollDataSourceImpl.parsePoll(interaction) }
            } else {
                null
            }
        poll?.let {
            downstream.emit(poll)
        }
    }
}
