/*
 * Keeps the SDK's local state in two stores: a DAO for stories and aliases, and a Preferences
 * DataStore for user flags and settings. The DAO calls pass straight through. The DataStore holds
 * the mute state, team id, viewed content, interaction answers and last update time, each under a
 * string key name. Each getter reads the first emitted snapshot, so it returns the value at call
 * time, or a fixed default when the key is absent, and does not keep observing. Writes go through
 * edit, which finishes the update before the suspend call returns.
 */
package com.telverio.androidsdk.internal.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.telverio.androidsdk.internal.data.local.dao.StoriesDao
import com.telverio.androidsdk.internal.data.model.AliasEntity
import com.telverio.androidsdk.internal.data.model.StoryEntity
import com.telverio.androidsdk.internal.data.model.StoryWithAlias
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class JOINLocalRepository(
    private val dao: StoriesDao,
    private val dataStore: DataStore<Preferences>
) {

    /**
     * A key is matched by its name, so these fields only fix the names that the mute and team-id
     * accessors share.
     */
    private val JOIN_VIDEO_MUTED = booleanPreferencesKey("join_video_muted")
    private val JOIN_TEAM_ID = stringPreferencesKey("join_team_id")

    suspend fun insertStories(stories: List<StoryEntity>) {
        dao.insertStories(stories)
    }

    suspend fun getStories(alias: String): List<StoryEntity> {
        return dao.getStories(alias)
    }

    suspend fun insertAlias(alias: String) {
        dao.insertAlias(AliasEntity(alias))
    }

    suspend fun insertStoryWithAlias(storyWithAlias: StoryWithAlias) {
        dao.insertStoryWithAlias(storyWithAlias)
    }

    suspend fun deleteStories() {
        dao.deleteStories()
    }

    suspend fun setVideoMuted(muted: Boolean) {
        dataStore.edit { settings ->
            settings[JOIN_VIDEO_MUTED] = muted
        }
    }

    suspend fun getVideoMuted(): Boolean {
        // A flag that was never set reads as not muted.
        return dataStore.data
            .map { preferences ->
                preferences[JOIN_VIDEO_MUTED] ?: false
            }.first()
    }

    suspend fun isEmpty(): Boolean {
        // The DAO count decides emptiness, so any stored row, even one, makes this false.
        return dao.count() == 0
    }

    suspend fun saveContentViewed(tag: String) {
        dataStore.edit { it[contentViewedKey(tag)] = true }
    }

    suspend fun isContentViewed(tag: String): Boolean {
        return dataStore.data.map { it[contentViewedKey(tag)] ?: false }.first()
    }

    /**
     * Each tag gets its own entry, so the tag "intro" is stored as join_content_viewed_intro.
     */
    private fun contentViewedKey(tag: String) = booleanPreferencesKey("join_content_viewed_$tag")


    suspend fun setTeamId(teamId: String) {
        dataStore.edit { settings ->
            settings[JOIN_TEAM_ID] = teamId
        }
    }

    suspend fun getTeamId(): String {
        return dataStore.data
            .map { preferences ->
                preferences[JOIN_TEAM_ID] ?: ""
            }.first()
    }

    /**
     * This uses the same key naming as interactionAnswered, so an id that was never marked
     * answered reads false.
     */
    suspend fun isAnsweredInteraction(id: String): Boolean {
        return dataStore.data
            .map { preferences ->
                preferences[booleanPreferencesKey("join_interaction_answered_$id")] ?: false
            }.first()
    }

    suspend fun interactionAnswered(interactionId: String) {
        dataStore.edit { settings ->
            settings[booleanPreferencesKey("join_interaction_answered_$interactionId")] = true
        }
    }

    suspend fun storeResponse(interactionId: String, responseId: String) {
        dataStore.edit {
            // The key name is the interaction id itself, with no prefix.
            it[stringPreferencesKey(interactionId)] = responseId
        }
    }

    suspend fun getMyAnswer(interactionId: String): String {
        return dataStore.data
            .map { preferences ->
                preferences[stringPreferencesKey(interactionId)] ?: ""
            }.first()
    }

    suspend fun storeIndexResponse(interactionId: String, index: Int) {
        dataStore.edit {
            it[intPreferencesKey(interactionId)] = index
        }
    }


    /**
     * A missing entry reads -1, which keeps "no answer stored" apart from index 0.
     */
    suspend fun getMyAnswerIndex(interactionId: String): Int {
        return dataStore.data
            .map { preferences ->
                preferences[intPreferencesKey(interactionId)] ?: -1
            }.first()
    }

    /**
     * This reads 0L when no update time has ever been stored.
     */
    suspend fun lastUpdateDateTime(): Long {
        val lastUpdateDateTime: Long = dataStore.data
            .map { preferences ->
                preferences[longPreferencesKey("last_update_date_time")] ?: 0L
            }.first()

        return lastUpdateDateTime
    }

    suspend fun setLastUpdateDateTime() {
        dataStore.edit {
            // The stored value is the wall-clock time in milliseconds at the moment of the edit,
            // not a value the caller passes in.
            it[longPreferencesKey("last_update_date_time")] = System.currentTimeMillis()
        }
    }

}
