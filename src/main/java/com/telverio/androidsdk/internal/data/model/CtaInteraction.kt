package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

/**
 * A call-to-action button; only id and type are required when decoding.
 */
@Serializable
internal data class CtaInteraction(
    override val id: String,
    override val type: String,
    override val timing: Timing? = null,
    override val position: Position? = null,
    val data: CtaInteractionData? = null
) : Interaction()
