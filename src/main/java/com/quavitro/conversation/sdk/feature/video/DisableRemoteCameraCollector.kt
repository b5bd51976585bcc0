/*
 * Acts as DisableRemoteCameraFlow's filter over the shared events; unmatched values are dropped,
 * and the cast to T is unchecked because of generic erasure.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

// Forwards only DisableRemoteCamera events to the wrapped collector.
internal class DisableRemoteCameraCollector<T : Any?>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is VideoEvent.DisableRemoteCamera -> collector.emit(value as T)
        }
    }
}
