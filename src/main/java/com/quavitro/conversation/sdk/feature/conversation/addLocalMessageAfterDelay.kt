/*
 * Adds a non-null message to the conversation after a delay, then clears the fragments' loading
 * state; a null message does nothing.
 */
package com.quavitro.conversation.sdk.feature.conversation

import java.util.Date
import kotlinx.coroutines.delay

private suspend fun ConversationControllerImpl.addLocalMessageAfterDelay(
    message: SdkMessage?,
    delayMillis: Long
) {
    message?.let {
        // The date is set before waiting, so it marks call time.
        it.sentDate = Date()
        delay(delayMillis)
        getConversation().addMessage(it)
        notifyFragments { listener -> listener.onLoadingChanged(false) }
    }
}
