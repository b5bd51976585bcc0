/*
 * Maps each incoming viewer-count event to its count and emits that count downstream.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data

import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ViewerCountFlowCollector<T>(private val downstream: FlowCollector<Int>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be LivestreamViewerCountEvent; anything else fails the cast.
        downstream.emit((value as LivestreamViewerCountEvent).viewerCount)
    }
}
