package com.zendevia.channelconn.heart

import kotlinx.coroutines.flow.Flow

interface LivestreamHeartDataSource {
    /** The hearts the viewers sent, in batches. */
    val heartEventFlow: Flow<LivestreamHeartEvent>
}

data class LivestreamHeartEvent(val batchCount: Int)
