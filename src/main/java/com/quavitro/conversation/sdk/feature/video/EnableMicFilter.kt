/*
 * Forwards only VideoEvent.EnableMic values to the wrapped collector and drops all others, so
 * EnableMicFlow can narrow a shared event stream.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class EnableMicFilter(private val collector: FlowCollector<Any>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is VideoEvent.EnableMic) {
            collector.emit(value)
        }
    }
}
