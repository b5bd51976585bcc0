/*
 * Passes only UnsubscribeVideoTrack values from the untyped bus to the typed collector; anything
 * else, null included, is dropped without error.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class UnsubscribeVideoTrackFilter(private val collector: FlowCollector<VideoEvent.UnsubscribeVideoTrack>): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as? VideoEvent.UnsubscribeVideoTrack)?.let {
            collector.emit(it)
        }
    }
}
