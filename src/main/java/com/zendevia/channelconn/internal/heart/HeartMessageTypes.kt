/*
 * Exposes heart events as a cold flow: each collector starts its own pass over the controller's
 * message processor, whose messages a HeartEventCollector turns into events for that collector.
 */
package com.zendevia.channelconn.internal.heart

import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.heart.LivestreamHeartEvent
import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class HeartMessageTypes(observable: MessageObservable) : LivestreamHeartDataSource {
    /**
     * Throws ClassCastException for any other MessageObservable.
     */
    private val messageProcessor = (observable as LivestreamWebSocketControllerImpl).messageProcessor

    override val heartEventFlow: Flow<LivestreamHeartEvent> = flow { messageProcessor.collect(HeartEventCollector(this, this@HeartMessageTypes)) }

    companion object {
        val types = listOf("heart_batch")
    }
}
