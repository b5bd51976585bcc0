/*
 * Forwards to the wrapped collector only values that are VideoEvent.EnableRemoteMic; any other
 * value, null included, is dropped without error.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class EnableRemoteMicFilter(
    private val collector: FlowCollector<VideoEvent.EnableRemoteMic>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is VideoEvent.EnableRemoteMic) {
            collector.emit(value)
        }
    }
}
