/*
 * Wraps a livestream entity as a marker saying it is no longer highlighted.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

internal data class UnHighlightedEntity(
    val entity: LivestreamEntity,
) : EntityMarker {
    override fun toString(): String = "UnHighlighted(entity=$entity)"
}
