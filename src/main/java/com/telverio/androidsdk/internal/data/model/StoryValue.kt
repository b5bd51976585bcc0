/*
 * Holds a story decoded with kotlinx.serialization, where only id (read from the "_id" key) and
 * lastPublishDate are required and every other field becomes null when its key is absent.
 */
package com.telverio.androidsdk.internal.data.model

import com.telverio.androidsdk.internal.data.local.converter.InteractionSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each interactions element is decoded with InteractionSerializer instead of Interaction's default
 * serializer.
 */
@Serializable
internal data class StoryValue(
    @SerialName("_id")
    val id: String,
    val lastPublishDate: Long,
    val url: String? = null,
    val coverObjects: Cover? = null,
    val postersPath: Poster? = null,
    val containersLabel: String? = null,
    val chapters: List<Chapter>? = null,
    val interactions: List<
            @Serializable(with = InteractionSerializer::class)
            Interaction
            >? = null
)
