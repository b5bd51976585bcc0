package com.zendevia.channelconn.viewercount

import kotlinx.coroutines.flow.Flow

interface LivestreamViewerCountDataSource {
    /** How many watch the livestream, on joining and as it changes. */
    val viewerCountEventFlow: Flow<LivestreamViewerCountEvent>
}

data class LivestreamViewerCountEvent(val viewerCount: Int)
