package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

// Multiple entities may be unhighlighted simultaneously
internal data class UnhighlightedEvent(val entities: ArrayList<LivestreamEntity>) : EntityMarker {
    /**
     * Prefix differs in case from the class name, UnHighlighted.
     */
    override fun toString() = "UnHighlighted(entities=$entities)"
}
