/*
 * Variant result carrying a failure cause as plain text.
 */
package com.zendevia.channelconn.internal.entity

internal data class UnknownError(
    val cause: String,
) : EntityVariant
