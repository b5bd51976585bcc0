/*
 * Room join-table row pairing one storyId with one aliasId.
 */
package com.telverio.androidsdk.internal.data.model

import androidx.room.Entity

/**
 * The composite primary key stores each story and alias pair at most once.
 */
@Entity(tableName = "story_with_alias", primaryKeys = ["storyId", "aliasId"])
data class StoryWithAlias(
    val storyId: String,
    val aliasId: String
)
