/*
 * Turns raw channel messages into livestream status events and passes them to the wrapped
 * collector. Each call to emit handles one message on its own and keeps no state between calls.
 * Messages whose event name is not in StatusFilter.validEvents are dropped without notice, as are
 * messages that map to no event.
 */
package com.zendevia.channelconn.internal.status

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.status.LivestreamStatusEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LivestreamStatusCollector(
    private val collector: FlowCollector<LivestreamStatusEvent>,
    private val parser: StatusFilter
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        var event: LivestreamStatusEvent? = null
        // A message is handled only if its event name is in StatusFilter.validEvents, so any
        // branch below whose name is missing from that set never runs.
        if (StatusFilter.validEvents.contains(value.event))
            when (value.event) {
                "phx_reply" -> {
                    // An error reply is reported as a completed livestream with no replay url and
                    // no offset.
                    event = if (value.status == "error") {
                        LivestreamStatusEvent.CompleteLivestream(null, null)
                    } else {
                        val data = StatusFilter.payloadOf(value)
                        // The reply payload's own status picks the event; an unknown or missing
                        // status gives null, so nothing is emitted.
                        when (value.payload["status"] as? String ) {
                            "active" ->  LivestreamStatusEvent.Activated(data)
                            "paused" ->  LivestreamStatusEvent.Paused(data)
                            "idle" -> LivestreamStatusEvent.Idle
                            else -> {null}
                        }
                    }
                }
                "resume_live_stream" -> {
                    event = LivestreamStatusEvent.Resume
                }
                "start_live_stream" -> {
                    val data = StatusFilter.payloadOf(value)
                    event = LivestreamStatusEvent.Activated(data)
                }
                "pause_live_stream" -> {
                    val data = StatusFilter.payloadOf(value)
                    event = LivestreamStatusEvent.Paused(data)
                }
                "update_live_stream" -> {
                    // Both casts are non-null and unchecked, so a payload without
                    // live_stream_detail or replay throws out of emit rather than being skipped.
                    val next = (value.payload["live_stream_detail"] as Map<String, Any>)["replay"] as Map<String, Any>
                    // Only a Double is accepted and toInt truncates it, so 12.9 becomes 12; a
                    // value of any other type gives a null offset.
                    val skipsTo = (next["skips_to"] as? Double)?.toInt()
                    event = LivestreamStatusEvent.UpdateLivestream(next["url"] as? String, skipsTo)
                }
                "complete_live_stream" -> {
                    val next = (value.payload["live_stream_detail"] as Map<String, Any>)["replay"] as Map<String, Any>
                    val skipsTo = (next["skips_to"] as? Double)?.toInt()
                    event = LivestreamStatusEvent.CompleteLivestream(next["url"] as? String, skipsTo)
                }
            }
        event?.let { collector.emit(it) }
    }


}
