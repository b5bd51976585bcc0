package com.zendevia.channelconn.internal.entity

/**
 * Shared stateless instance: no reply came in time.
 */
internal object TimeOutResult : EntityVariant
