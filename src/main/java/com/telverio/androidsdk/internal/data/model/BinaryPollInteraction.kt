/*
 * Binary poll interaction that can be serialized as JSON and stored as a Room row in
 * interactions2, with the poll data's fields embedded as columns of the same table.
 */
package com.telverio.androidsdk.internal.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.serialization.Serializable

@Serializable
@Entity(
    tableName = "interactions2"
)
internal data class BinaryPollInteraction(
    @PrimaryKey
    override val id: String,
    override val type: String,
    override val timing: Timing? = null,
    override val position: Position? = null,
    @Embedded
    val data: BinaryPollInteractionData? = null
) : Interaction()
