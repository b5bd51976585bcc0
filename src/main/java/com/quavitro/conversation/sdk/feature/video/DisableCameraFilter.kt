/*
 * Forwards only VideoEvent.DisableCamera values to the wrapped collector and drops all others, so
 * DisableCameraFlow can narrow a shared event stream.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class DisableCameraFilter(private val collector: FlowCollector<Any>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is VideoEvent.DisableCamera) {
            collector.emit(value)
        }
    }
}
