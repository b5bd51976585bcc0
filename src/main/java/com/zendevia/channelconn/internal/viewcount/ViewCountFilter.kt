/*
 * ViewCountFilter exposes a flow that ViewCountFlow builds over the controller's message
 * processor. ViewCountMapper reads a count from one message at a time, checking it against the
 * filter's validEvents.
 */
package com.zendevia.channelconn.internal.viewcount

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ViewCountFilter(observable: MessageObservable) : LivestreamViewerCountDataSource {
    /**
     * Construction throws ClassCastException for any other observable.
     */
    @Suppress("UNCHECKED_CAST")
    override val viewerCountEventFlow: Flow<LivestreamViewerCountEvent> =
        ViewCountFlow((observable as LivestreamWebSocketControllerImpl).messageProcessor, this) as Flow<LivestreamViewerCountEvent>

    companion object {
        val validEvents = listOf("update_viewer_count", "phx_reply")
    }
}

/** The viewer count of a count update, or of a reply that is not an error. */
internal class ViewCountMapper(
    private val downstream: FlowCollector<LivestreamViewerCountEvent>,
    private val filter: ViewCountFilter,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        // Only a Double passes the cast, so an Int or Long count emits nothing. toInt truncates,
        // so 1234.0 gives 1234 and 12.9 gives 12.
        if (value.event !in ViewCountFilter.validEvents || value.status == "error") return
        (value.payload["viewer_count"] as? Double)?.let { downstream.emit(LivestreamViewerCountEvent(it.toInt())) }
    }
}
