package com.zendevia.channelconn.internal.entity

/**
 * Shared stateless instance: the channel took it.
 */
internal object SuccessResult : EntityVariant
