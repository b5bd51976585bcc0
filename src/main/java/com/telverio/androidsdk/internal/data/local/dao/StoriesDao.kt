/*
 * Room access to cached stories keyed by alias. Aliases and story-alias links are inserted
 * separately from story rows, and getStories reads stories back through the link table.
 */
package com.telverio.androidsdk.internal.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.telverio.androidsdk.internal.data.model.AliasEntity
import com.telverio.androidsdk.internal.data.model.StoryEntity
import com.telverio.androidsdk.internal.data.model.StoryWithAlias

@Dao
internal interface StoriesDao {

    /**
     * REPLACE keeps a refetch of the same alias from failing on the existing link.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoryWithAlias(storyWithEntity: StoryWithAlias)

    /**
     * IGNORE leaves an existing alias row untouched, so inserting an alias that is already stored
     * does nothing.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAlias(aliasEntity: AliasEntity)

    /**
     * Returns an empty list when the alias has no links.
     */
    @Query("select stories.* from stories inner join story_with_alias on stories.id = story_with_alias.storyId where story_with_alias.aliasId == :alias")
    suspend fun getStories(alias: String) :List<StoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStories(stories: List<StoryEntity>)

    /**
     * The query touches only the stories table, so alias and link rows are left in place.
     */
    @Transaction
    @Query("delete from stories")
    suspend fun deleteStories()

    @Transaction
    @Query("select count(*) from stories")
    suspend fun count() :Int

}
