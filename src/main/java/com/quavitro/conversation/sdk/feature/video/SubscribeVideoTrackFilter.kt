/*
 * Adapts a typed collector to the untyped bus: values that are not SubscribeVideoTrack, null
 * included, are dropped silently.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeVideoTrackFilter(private val collector: FlowCollector<VideoEvent.SubscribeVideoTrack>): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as? VideoEvent.SubscribeVideoTrack)?.let {
            collector.emit(it)
        }
    }
}
