/*
 * Maps the channel's announcement events to the text shown.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The announcement the livestream's host shows, null while none is. */
internal interface AnnouncementRepository {
    val announcement: Flow<String?>
}

internal fun AnnouncementRepository(dataSource: LivestreamAnnouncementDataSource): AnnouncementRepository = object : AnnouncementRepository {
    // A ResetEvent is unwrapped to the event it carries; a Pin, direct or inside a reset, gives
    // its text, and any other event gives null, which clears the announcement.
    override val announcement = dataSource.announcementEventFlow.map { event ->
        when (val shown = if (event is LivestreamAnnouncementEvent.ResetEvent) event.event else event) {
            is LivestreamAnnouncementEvent.AnnouncementEvent.Pin -> shown.text
            else -> null
        }
    }
}
