/*
 * A serializable Interaction that overrides only the shared id, type, timing and position, with no
 * additional fields.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class EmptyInteraction(
    override val id: String,
    override val type: String,
    override val timing: Timing?,
    override val position: Position?
) : Interaction()
