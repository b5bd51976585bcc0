/*
 * Forwards only VideoEvent.CallEnded values to the wrapped collector and silently drops every
 * other value, so downstream code sees a single event type.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.video.VideoEvent
import kotlinx.coroutines.flow.FlowCollector

internal class CallEndedFilterCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (value) {
            is VideoEvent.CallEnded -> collector.emit(value)
            else -> Unit
        }
    }
}
