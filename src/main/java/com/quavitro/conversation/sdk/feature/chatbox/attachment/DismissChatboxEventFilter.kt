/*
 * Adapts a collector that accepts only dismiss events so it can collect a flow of arbitrary
 * values: matching values are passed on and all other values are silently dropped.
 */
package com.quavitro.conversation.sdk.feature.chatbox.attachment

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxActivity
import kotlinx.coroutines.flow.FlowCollector

/** Forwards only the [ChatboxActivity.DismissChatboxEvent] values to [collector]. */
internal class DismissChatboxEventFilter(private val collector: FlowCollector<ChatboxActivity.DismissChatboxEvent>) :
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is ChatboxActivity.DismissChatboxEvent) {
            collector.emit(value)
        }
    }
}
