/*
 * Exposes streamer events by handing the controller's message processor to StreamerFlow, retyped
 * without a runtime check of the element type; any observable other than a
 * LivestreamWebSocketControllerImpl makes construction throw ClassCastException.
 */
package com.zendevia.channelconn.internal.streamer

import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import kotlinx.coroutines.flow.Flow

internal class StreamerFilter(observable: MessageObservable) : LivestreamStreamerDataSource {
    @Suppress("UNCHECKED_CAST")
    override val streamerEventFlow: Flow<LivestreamStreamerEvent> =
        StreamerFlow((observable as LivestreamWebSocketControllerImpl).messageProcessor, this) as Flow<LivestreamStreamerEvent>

    companion object {
        // The reply plus three streamer changes.
        val validEvents = listOf("streamer_join", "update_username", "streamer_leave", "phx_reply")
    }
}
