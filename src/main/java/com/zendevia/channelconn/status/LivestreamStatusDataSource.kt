package com.zendevia.channelconn.status

import kotlinx.coroutines.flow.Flow

interface LivestreamStatusDataSource {
    /** The livestream's status on joining and each change of it. */
    val statusEventFlow: Flow<LivestreamStatusEvent>
}

sealed class LivestreamStatusEvent {
    /** Live; [data] is what the channel sent with it. */
    data class Activated(val data: Map<String, Any?>) : LivestreamStatusEvent()

    data class Paused(val data: Map<String, Any?>) : LivestreamStatusEvent()

    data object Idle : LivestreamStatusEvent()

    data object Resume : LivestreamStatusEvent()

    /** The replay changed: its URL and the second it starts at. */
    data class UpdateLivestream(val url: String?, val skipsTo: Int?) : LivestreamStatusEvent()

    /** Ended, with its replay when there is one. */
    data class CompleteLivestream(val url: String?, val skipsTo: Int?) : LivestreamStatusEvent()
}
