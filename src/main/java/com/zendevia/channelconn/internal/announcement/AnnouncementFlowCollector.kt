/*
 * Turns a stream of raw channel messages into announcement events for a downstream collector. Each
 * message is checked against the known announcement event types and converted into a pin, unpin or
 * reset event when it matches. Matching events are forwarded, and anything else is dropped without
 * emitting.
 */
package com.zendevia.channelconn.internal.announcement

import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent
import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class AnnouncementFlowCollector(
    private val collector: FlowCollector<LivestreamAnnouncementEvent>,
    private val filter: AnnouncementEventTypes
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        // A non-error reply with the "announcement" key mapped to null still has the key, so it
        // yields ResetEvent(Unpin). A reply lacking the key is ignored.
        val event = when {
            // Messages whose type is not in AnnouncementEventTypes.eventTypes are rejected before
            // any payload is read.
            !AnnouncementEventTypes.eventTypes.contains(value.eventType) -> null
            // Pinned or unpinned event
            value.eventType == "update_announcement" ->
                (value.payload["announcement"] as? String)
                    ?.let { LivestreamAnnouncementEvent.AnnouncementEvent.Pin(it) }
                    ?: LivestreamAnnouncementEvent.AnnouncementEvent.Unpin

            // A non-error reply carrying the current announcement resets it
            value.eventType == "phx_reply" &&
                value.status != "error" &&
                value.payload.keys.contains("announcement") ->
                LivestreamAnnouncementEvent.ResetEvent(
                    (value.payload["announcement"] as? String)
                        ?.let { LivestreamAnnouncementEvent.AnnouncementEvent.Pin(it) }
                        ?: LivestreamAnnouncementEvent.AnnouncementEvent.Unpin
                )

            else -> null
        }
        // Only matched messages reach the downstream collector.
        if (event != null) {
            collector.emit(event)
        }
    }
}
