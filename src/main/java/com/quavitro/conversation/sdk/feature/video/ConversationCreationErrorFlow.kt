/*
 * Wraps an upstream flow so collectors see only ConversationCreationError events, each checked by
 * ConversationCreationErrorFilter during collection.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationCreationErrorFlow(
    private val flow: Flow<Any?>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(ConversationCreationErrorFilter(collector))
    }
}
