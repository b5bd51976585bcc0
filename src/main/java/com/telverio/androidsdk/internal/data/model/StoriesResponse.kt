/*
 * Decoded stories payload; a missing stories key leaves the list null.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class StoriesResponse(
    val stories: List<StoryValue>? = null,
)
