/*
 * Wraps a shared event flow of any type as a flow that passes on AgentDisconnected events alone.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class AgentDisconnectedFlow(private val flow: MutableSharedFlow<*>) : Flow<VideoEvent.AgentDisconnected> {
    override suspend fun collect(collector: FlowCollector<VideoEvent.AgentDisconnected>) {
        // Only forward AgentDisconnected events from the shared bus
        flow.collect(FlowCollector<Any?> { value ->
            (value as? VideoEvent.AgentDisconnected)?.let {
                // Emitting here suspends the shared-flow collection, so a slow downstream
                // collector holds back later bus events.
                collector.emit(it)
            }
        })
    }
}
