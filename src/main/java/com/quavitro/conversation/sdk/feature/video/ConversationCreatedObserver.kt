/*
 * Suspends while EventBus.sharedEvents is collected and hands each ConversationCreated event to
 * ConversationCreatedHandler for the given lobby activity.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.utility.EventBus

internal class ConversationCreatedObserver(
    private val activity: VideoLobbyActivity
) {
    suspend fun observe() {
        EventBus
            .sharedEvents
            .let(::ConversationCreatedFlow)
            .collect(ConversationCreatedHandler(activity))
    }
}
