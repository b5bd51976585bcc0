package com.zendevia.channelconn.internal.entity

/**
 * Marker interface for entities.
 */
internal sealed interface EntityMarker
