package com.zendevia.channelconn.internal.entity

/**
 * Shared stateless instance: the channel could not be reached.
 */
internal object NoConnectionResult : EntityVariant
