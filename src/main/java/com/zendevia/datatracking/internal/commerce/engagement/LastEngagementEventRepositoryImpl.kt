/*
 * Persists the time of the last engagement event and the last video and channel ids in key-value
 * storage under fixed keys. Only the millis getter and setter switch to the IO dispatcher; the id
 * accessors call storage on the caller's own context.
 */
package com.zendevia.datatracking.internal.commerce.engagement

import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LastEngagementEventRepositoryImpl(
    private val keyValueStorage: KeyValueStorage
) : LastEngagementEventRepository {

    override suspend fun saveLastEngagementEventMillis(eventMillis: Long) {
        withContext(Dispatchers.IO) {
            keyValueStorage.setValue(LAST_ENGAGEMENT_EVENT_KEY, eventMillis)
        }
    }

    override suspend fun getLastEngagementEventMillis(): Long? {
        return withContext(Dispatchers.IO) {
            // The nullable result leaves it to the storage to report a missing value as null.
            keyValueStorage.getOrNull(LAST_ENGAGEMENT_EVENT_KEY)
        }
    }

    override suspend fun getLastVideoId(): String {
        // An id that was never saved comes back as the empty-string default, and the same holds
        // for the channel id below.
        return keyValueStorage.getString(LAST_VIDEO_EVENT_KEY, "")
    }

    override suspend fun getLastChannelId(): String {
        return keyValueStorage.getString(LAST_CHANNEL_EVENT_KEY, "")
    }

    override suspend fun saveLastVideoId(videoId: String) {
        keyValueStorage.setValue(LAST_VIDEO_EVENT_KEY, videoId)
    }

    override suspend fun saveLastChannelId(channelId: String) {
        keyValueStorage.setValue(LAST_CHANNEL_EVENT_KEY, channelId)
    }

    /**
     * The engagement and video keys are internal so other code in the module can refer to them,
     * while the channel key stays private.
     */
    companion object {
        internal const val LAST_ENGAGEMENT_EVENT_KEY = "last_engagement_event_millis"
        internal const val LAST_VIDEO_EVENT_KEY = "last_video_id_millis"
        private const val LAST_CHANNEL_EVENT_KEY = "last_channel_id_millis"
    }
}
