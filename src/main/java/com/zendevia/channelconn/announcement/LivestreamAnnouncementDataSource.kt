package com.zendevia.channelconn.announcement

import kotlinx.coroutines.flow.Flow

interface LivestreamAnnouncementDataSource {
    /** The announcement pinned by the host, and the current one on joining ([LivestreamAnnouncementEvent.ResetEvent]). */
    val announcementEventFlow: Flow<LivestreamAnnouncementEvent>
}

sealed class LivestreamAnnouncementEvent {
    sealed class AnnouncementEvent : LivestreamAnnouncementEvent() {
        data class Pin(val text: String) : AnnouncementEvent()

        data object Unpin : AnnouncementEvent()
    }

    data class ResetEvent(val event: AnnouncementEvent) : LivestreamAnnouncementEvent()
}
