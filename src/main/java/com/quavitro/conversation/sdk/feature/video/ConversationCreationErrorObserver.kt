/*
 * Suspends while EventBus.sharedEvents is collected and passes each ConversationCreationError
 * event to ConversationCreationErrorHandler, which hides loading on the lobby.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.utility.EventBus

internal class ConversationCreationErrorObserver(
    private val activity: VideoLobbyActivity
) {
    suspend fun observe() {
        EventBus
            .sharedEvents
            .let(::ConversationCreationErrorFlow)
            .collect(ConversationCreationErrorHandler(activity))
    }
}
