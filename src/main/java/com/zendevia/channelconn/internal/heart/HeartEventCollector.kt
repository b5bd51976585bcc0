/*
 * Turns raw channel messages into heart events for a downstream collector. Of the events listed in
 * HeartMessageTypes.types, only "heart_batch" yields an event. Every other message maps to null
 * and nothing is emitted.
 */
package com.zendevia.channelconn.internal.heart

import com.zendevia.channelconn.heart.LivestreamHeartEvent
import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class HeartEventCollector(
    private val downstream: FlowCollector<LivestreamHeartEvent>,
    private val filter: HeartMessageTypes,
) : FlowCollector<ChannelMessage> {
    @Suppress("complexity:CyclomaticComplexMethod")
    override suspend fun emit(value: ChannelMessage) {
        val output =
            when {
                HeartMessageTypes.types.contains(value.event) -> {
                    when (value.event) {
                        "heart_batch" -> {
                            // Numeric payload values arrive as Double here, and the cast throws if
                            // batch_count is missing or another type. toInt truncates, so 3.0
                            // becomes 3 and 3.7 also becomes 3.
                            val numHeartEvents = value.payload["batch_count"] as Double
                            LivestreamHeartEvent(batchCount = numHeartEvents.toInt())
                        }
                        else -> null
                    }
                }
                else -> null
            }
        output?.let { downstream.emit(output) }
    }
}
