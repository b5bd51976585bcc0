/*
 * Presents the untyped shared flow as a flow of SubscribeVideoTrack events by collecting it
 * through SubscribeVideoTrackFilter, so collection lasts until cancelled.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class SubscribeVideoTrackFlow(private val flow: MutableSharedFlow<*>) : Flow<VideoEvent.SubscribeVideoTrack> {
    override suspend fun collect(collector: FlowCollector<VideoEvent.SubscribeVideoTrack>) {
        flow.collect(SubscribeVideoTrackFilter(collector))
    }
}
