/*
 * Describes one row of the Room table "stories", keyed by id, in which every column is non-null.
 */
package com.telverio.androidsdk.internal.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.Pair

/**
 * Room can store the chapters and interactions list columns only through registered type
 * converters.
 */
@Entity(tableName = "stories")
internal data class StoryEntity(
    @PrimaryKey
    val id: String,
    val analyticsId: String,
    val lastPublishDate: Long,
    val url: String,
    val label: String,
    val thumbnail: String,
    val poster: String,
    val coverType: String,
    val chapters: List<Pair<Float, Float>>,
    val interactions: List<Interaction>
)
