/*
 * Presents the untyped shared flow as a flow of UnsubscribeVideoTrack events by collecting it
 * through UnsubscribeVideoTrackFilter, so collection lasts until cancelled.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class UnsubscribeVideoTrackFlow(private val flow: MutableSharedFlow<*>) : Flow<VideoEvent.UnsubscribeVideoTrack> {
    override suspend fun collect(collector: FlowCollector<VideoEvent.UnsubscribeVideoTrack>) {
        flow.collect(UnsubscribeVideoTrackFilter(collector))
    }
}
