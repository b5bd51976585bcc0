/*
 * Turns channel messages about streamers into streamer events for the wrapped collector. Join,
 * leave and username changes each become a single-streamer event. A successful reply that carries
 * an active_streamers list becomes a reset event holding the whole list. Messages not in
 * StreamerFilter.validEvents, error replies and replies without that list emit nothing.
 */
package com.zendevia.channelconn.internal.streamer

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import com.zendevia.common.livestream.LivestreamStreamer
import kotlinx.coroutines.flow.FlowCollector

internal class StreamerEventCollector(
    private val collector: FlowCollector<LivestreamStreamerEvent>,
    private val parser: StreamerFilter
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        var event: LivestreamStreamerEvent? = null
        if (StreamerFilter.validEvents.contains(value.event)) {
                when (value.event) {
                "streamer_join" -> {

                    // The streamer map, a Double uid and a String username are all required, and a
                    // missing or wrongly typed field throws from emit.
                    val streamer = value.payload["streamer"] as Map<*, *>
                    // The uid arrives as a Double and toInt truncates it, so 42.0 becomes 42.
                    val uid = streamer["uid"] as Double
                    val data = LivestreamStreamer(uid = uid.toInt(), username = streamer["username"] as String)
                    event = LivestreamStreamerEvent.StreamerEvent.Join(data)
                }

                "update_username" -> {
                    // Unlike join and leave, the data sits under a nested "payload" key and the
                    // name is read from new_username.
                    val streamer = value.payload["payload"] as Map<*, *>
                    val uid = streamer["uid"] as Double
                    val data = LivestreamStreamer(uid = uid.toInt(), username = streamer["new_username"] as String)
                    event = LivestreamStreamerEvent.StreamerEvent.Update(data)
                }

                "streamer_leave" -> {

                    val streamer = value.payload["streamer"] as Map<*, *>
                    val uid = streamer["uid"] as Double
                    val data = LivestreamStreamer(uid = uid.toInt(), username = streamer["username"] as String)

                    event = LivestreamStreamerEvent.StreamerEvent.Leave(data)
                }


                "phx_reply" -> {
                    if (value.status != "error") {
                        // Safe casts here mean that a missing provider_info or active_streamers
                        // gives no event instead of an exception, but each entry's uid and
                        // username are still cast strictly.
                        val provider = value.payload["provider_info"] as? Map<*, *>
                        val activeStreamers = provider?.get("active_streamers") as? List<Map<*, *>>
                        if(activeStreamers != null) {
                            val data = activeStreamers.map {
                                val uid = it["uid"] as Double
                                LivestreamStreamer(uid = uid.toInt(), username = it["username"] as String)
                            }.toSet()

                            // An empty active_streamers list still produces a ResetEvent, holding
                            // an empty set.
                            event = LivestreamStreamerEvent.ResetEvent(data)
                        }
                    }
                }
            }}

        event?.let { collector.emit(it) }
    }
}
