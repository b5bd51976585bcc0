package com.zendevia.channelconn.internal.entity;

/**
 * Marker interface implemented by the entity singletons.
 */
public interface EntityVariant {}
