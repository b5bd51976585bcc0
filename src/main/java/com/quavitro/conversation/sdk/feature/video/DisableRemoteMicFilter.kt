/*
 * Forwards to the wrapped collector only values that are VideoEvent.DisableRemoteMic, dropping
 * every other value, null included, without error.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class DisableRemoteMicFilter(
    private val collector: FlowCollector<VideoEvent.DisableRemoteMic>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is VideoEvent.DisableRemoteMic) {
            collector.emit(value)
        }
    }
}
