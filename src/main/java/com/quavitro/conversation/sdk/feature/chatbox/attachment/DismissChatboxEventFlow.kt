package com.quavitro.conversation.sdk.feature.chatbox.attachment

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/** Flow of the [ChatboxActivity.DismissChatboxEvent] values emitted on [flow].
 *
 * @property flow the shared flow to collect.
 */
internal class DismissChatboxEventFlow(private val flow: MutableSharedFlow<Any>) :
    Flow<ChatboxActivity.DismissChatboxEvent> {

    /** Collects [flow], passing only the [ChatboxActivity.DismissChatboxEvent] values on.
     *
     * @param collector the [FlowCollector] which will receive the dismiss events.
     */
    override suspend fun collect(collector: FlowCollector<ChatboxActivity.DismissChatboxEvent>) {
        // A shared flow never completes, so this suspends until the calling coroutine is
        // cancelled, receiving only events emitted after subscribing plus any replayed ones.
        flow.collect(DismissChatboxEventFilter(collector))
    }
}
