/*
 * Room database over stories, aliases and the story-alias link table, with Converters applied to
 * column types. All queries go through storiesDao.
 */
package com.telverio.androidsdk.internal.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.telverio.androidsdk.internal.data.local.converter.Converters
import com.telverio.androidsdk.internal.data.local.dao.StoriesDao
import com.telverio.androidsdk.internal.data.model.AliasEntity
import com.telverio.androidsdk.internal.data.model.StoryEntity
import com.telverio.androidsdk.internal.data.model.StoryWithAlias

@Database(
    entities = [StoryWithAlias::class, StoryEntity::class, AliasEntity::class],
    version = 1,
    exportSchema = false
)
/**
 * Lets fields of type List<Pair<Float, Float>> and List<Interaction> be stored as string columns.
 */
@TypeConverters(Converters::class)
internal abstract class JOINDatabase : RoomDatabase() {
    abstract fun storiesDao(): StoriesDao
}
