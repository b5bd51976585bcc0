package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

// Forwards only AgentDisconnected events to the wrapped collector.
internal class AgentDisconnectedCollector<T : Any?>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only AgentDisconnected passes through, and everything else, null included, is dropped
        // silently.
        when (value) {
            is VideoEvent.AgentDisconnected -> collector.emit(value as T)
        }
    }
}
