package com.zendevia.feed

import com.zendevia.authentication.Authenticator
import com.zendevia.feed.websocket.FeedWebSocketService
import com.zendevia.feed.websocket.StreamableStatusUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The feed's livestream channels. The websocket client they are joined on comes with the live
 * channel connection; until then no channel is joined and no status changes.
 */
internal class FeedWebSocketServiceImpl(
    private val authenticator: Authenticator,
    private val feedLogger: FeedLogger,
) : FeedWebSocketService {
    override val statusUpdates: Flow<StreamableStatusUpdate> = emptyFlow()

    override fun channel(id: String) = feedLogger.v("No channel to join for $id")

    override fun leaveAll() = Unit
}
