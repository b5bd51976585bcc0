/*
 * Serves as VisitorConnectedFlow's filter over the shared events; other values are silently
 * skipped, and the cast to T is unchecked under erasure.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

// Forwards only VisitorConnected events to the wrapped collector.
internal class VisitorConnectedCollector<T : Any?>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is VideoEvent.VisitorConnected -> collector.emit(value as T)
        }
    }
}
