package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

// When multiple entities are published simultaneously they are to be grouped together
internal data class HighlightedEvent(val entities: ArrayList<LivestreamEntity>) : EntityMarker {
    /**
     * Shares the Highlighted prefix with HighlightedEntityEvent and differs only by entities.
     */
    override fun toString() = "Highlighted(entities=$entities)"
}
