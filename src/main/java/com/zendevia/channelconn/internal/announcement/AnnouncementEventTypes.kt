/*
 * Gives a livestream channel its announcement flow, built once at construction from the
 * controller's message processor. The cast below requires the observable to be a
 * LivestreamWebSocketControllerImpl. Any other MessageObservable throws ClassCastException when
 * this object is created.
 */
package com.zendevia.channelconn.internal.announcement

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent
import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import kotlinx.coroutines.flow.Flow

internal class AnnouncementEventTypes(observable: MessageObservable) : LivestreamAnnouncementDataSource {
    @Suppress("UNCHECKED_CAST")
    override val announcementEventFlow: Flow<LivestreamAnnouncementEvent> =
        AnnouncementFlow((observable as LivestreamWebSocketControllerImpl).messageProcessor, this) as Flow<LivestreamAnnouncementEvent>

    companion object {
        // The channel events tied to announcements: host updates and channel replies.
        val eventTypes = listOf("update_announcement", "phx_reply")
    }
}
