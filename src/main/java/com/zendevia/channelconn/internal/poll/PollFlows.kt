/*
 * Builds the three poll flows, each cold: every collector starts its own collection of the given
 * upstream.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.entity.EntityMarker
import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun NewPollFlow(upstream: Flow<ChannelMessage>, source: PollDataSourceImpl): Flow<LivestreamPoll> =
    flow { upstream.collect(PollCreateCollector(this, source)) }

/** The polls among the interactions of a reply that is not an error. */
internal fun InitialPollsFlow(upstream: Flow<ChannelMessage>, source: PollDataSourceImpl): Flow<LivestreamPoll> = flow {
    // Only a phx_reply whose status is not "error" counts, and a null status passes. Entries of
    // "interactions" that are not maps, or that parsePoll rejects with null, are skipped, and each
    // poll found is emitted on its own, in list order.
    upstream.collect { message ->
        if (message.event == "phx_reply" && message.status != "error") {
            (message.payload["interactions"] as? List<*>)?.forEach { interaction ->
                (interaction as? Map<*, *>)?.let(PollDataSourceImpl::parsePoll)?.let { emit(it) }
            }
        }
    }
}

internal fun PollHighlightFlow(upstream: Flow<EntityMarker>, source: PollDataSourceImpl): Flow<LivestreamPollHighlightEvent> =
    flow { upstream.collect(PollHighlightCollector(this, source)) }
