package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

// When only a single entity is highlighted
internal data class HighlightedEntityEvent(val entity: LivestreamEntity) : EntityMarker {
    /**
     * Matches HighlightedEvent's prefix but shows a single entity.
     */
    override fun toString() = "Highlighted(entity=$entity)"
}
