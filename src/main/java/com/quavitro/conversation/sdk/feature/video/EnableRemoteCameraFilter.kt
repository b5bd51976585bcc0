/*
 * Forwards to the wrapped collector only values that are VideoEvent.EnableRemoteCamera; every
 * other value, null included, is dropped silently.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class EnableRemoteCameraFilter(
    private val collector: FlowCollector<VideoEvent.EnableRemoteCamera>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is VideoEvent.EnableRemoteCamera) {
            collector.emit(value)
        }
    }
}
