package com.zendevia.channelconn.internal.entity;

/**
 * Marker interface for entities.
 */
public interface EntityMarker {}
