/*
 * Forwards only VideoEvent.SwitchCamera values to the wrapped collector and drops all others, so
 * SwitchCameraFlow can narrow a shared event stream.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class SwitchCameraFilter(private val collector: FlowCollector<Any>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is VideoEvent.SwitchCamera) {
            collector.emit(value)
        }
    }
}
