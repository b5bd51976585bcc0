/*
 * Forwards only VideoEvent.Load values to the wrapped collector and drops all others, so
 * LoadEventFlow can narrow a shared event stream.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class LoadEventFilter(private val collector: FlowCollector<Any>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is VideoEvent.Load) {
            collector.emit(value)
        }
    }
}
