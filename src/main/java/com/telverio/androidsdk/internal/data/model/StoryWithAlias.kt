package com.telverio.androidsdk.internal.data.model

/**
 * Value-equal pair of ids; not serializable, unlike the neighbouring models.
 */
data class StoryWithAlias(
    val storyId: String,
    val aliasId: String
)
