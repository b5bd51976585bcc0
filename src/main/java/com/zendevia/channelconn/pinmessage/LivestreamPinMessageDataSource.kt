package com.zendevia.channelconn.pinmessage

import kotlinx.coroutines.flow.Flow

interface LivestreamPinMessageDataSource {
    /** The chat message pinned by the host, and the current one on joining ([LivestreamPinMessageEvent.ResetEvent]). */
    val pinMessageEventFlow: Flow<LivestreamPinMessageEvent>
}

sealed class LivestreamPinMessageEvent {
    sealed class PinMessageEvent : LivestreamPinMessageEvent() {
        data class Pinned(val text: String) : PinMessageEvent()

        data object Unpinned : PinMessageEvent()
    }

    data class ResetEvent(val event: PinMessageEvent) : LivestreamPinMessageEvent()
}
