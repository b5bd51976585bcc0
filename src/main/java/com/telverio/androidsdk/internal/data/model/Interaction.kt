/*
 * Sealed base for interaction models, each with an id, a type, and an optional position and
 * timing.
 */
package com.telverio.androidsdk.internal.data.model

import com.telverio.androidsdk.internal.data.local.converter.InteractionSerializer
import kotlinx.serialization.Serializable

/**
 * InteractionSerializer handles encoding and decoding instead of the generated serializer.
 */
@Serializable(with = InteractionSerializer::class)
internal sealed class Interaction {
    abstract val id: String
    abstract val type: String
    abstract val position: Position?
    abstract val timing: Timing?
}
