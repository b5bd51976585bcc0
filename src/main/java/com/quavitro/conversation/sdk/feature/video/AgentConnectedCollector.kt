package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

// Forwards only AgentConnected events to the wrapped collector.
internal class AgentConnectedCollector<T : Any?>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Non-matching values, null included, are ignored rather than rejected, and the handler
        // relies on this.
        when (value) {
            is VideoEvent.AgentConnected -> collector.emit(value as T)
        }
    }
}
