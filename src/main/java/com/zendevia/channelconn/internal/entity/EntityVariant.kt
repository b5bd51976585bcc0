package com.zendevia.channelconn.internal.entity

/**
 * Marker interface implemented by the entity singletons.
 */
internal sealed interface EntityVariant

/** An interaction's outcome, under the names its callers use. */
internal typealias InteractionResult = EntityVariant
