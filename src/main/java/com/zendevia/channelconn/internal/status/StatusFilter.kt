/*
 * Exposes status events by handing the controller's message processor to StatusFlow; the
 * observable must be a LivestreamWebSocketControllerImpl, or construction throws
 * ClassCastException.
 */
package com.zendevia.channelconn.internal.status

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import kotlinx.coroutines.flow.Flow

/** The livestream's status, from the join reply and the channel's live stream events. */
internal class StatusFilter(observable: MessageObservable) : LivestreamStatusDataSource {
    /**
     * Erasure leaves the element type unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override val statusEventFlow: Flow<LivestreamStatusEvent> =
        StatusFlow((observable as LivestreamWebSocketControllerImpl).messageProcessor, this) as Flow<LivestreamStatusEvent>

    companion object {
        // Six accepted event names: the reply plus five live stream changes.
        val validEvents = listOf(
            "phx_reply", "start_live_stream", "pause_live_stream", "resume_live_stream", "update_live_stream", "complete_live_stream",
        )

        // Returns message.payload itself, neither filtered nor copied.
        fun payloadOf(message: ChannelMessage): Map<String, Any?> = message.payload
    }
}
