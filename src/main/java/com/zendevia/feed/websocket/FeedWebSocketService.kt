package com.zendevia.feed.websocket

import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import kotlinx.coroutines.flow.Flow

/** The livestream channels of a feed's items: their status changes as they come. */
interface FeedWebSocketService {
    val statusUpdates: Flow<StreamableStatusUpdate>

    fun channel(id: String)

    fun leaveAll()
}

data class StreamableStatusUpdate(val streamableId: String, val status: LivestreamStatus?, val replay: LivestreamReplay?)
