/*
 * Handles a conversation creation error by hiding the lobby's loading indicator and leaves the
 * lobby activity open.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationCreationErrorHandler(
    private val activity: VideoLobbyActivity
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val event = value as VideoEvent.ConversationCreationError
        VideoLobbyActivity.hideLoading(activity)
    }
}
