/*
 * Exposes pinned-message events by handing the controller's message processor to PinMessageFlow
 * and retyping the result; the observable must be a LivestreamWebSocketControllerImpl, or
 * construction throws ClassCastException.
 */
package com.zendevia.channelconn.internal.pinmessage

import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import kotlinx.coroutines.flow.Flow

internal class PinMessageFilter(observable: MessageObservable) : LivestreamPinMessageDataSource {
    /**
     * Because of erasure, this cast checks no element type.
     */
    @Suppress("UNCHECKED_CAST")
    override val pinMessageEventFlow: Flow<LivestreamPinMessageEvent> =
        PinMessageFlow((observable as LivestreamWebSocketControllerImpl).messageProcessor, this) as Flow<LivestreamPinMessageEvent>

    companion object {
        val types = listOf("pin_message", "unpin_message", "phx_reply")
    }
}
