/*
 * Passes only VideoEvent.ConversationCreationError values to the wrapped collector and drops null
 * and every other event type.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationCreationErrorFilter(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is VideoEvent.ConversationCreationError) {
            collector.emit(value)
        }
    }
}
