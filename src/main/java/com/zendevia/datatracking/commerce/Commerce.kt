package com.zendevia.datatracking.commerce

/** The viewer's last engagement: when, and with which video and channel. */
interface LastEngagementEventRepository {
    suspend fun saveLastEngagementEventMillis(eventMillis: Long)
    suspend fun getLastEngagementEventMillis(): Long?
    suspend fun getLastVideoId(): String
    suspend fun getLastChannelId(): String
    suspend fun saveLastVideoId(videoId: String)
    suspend fun saveLastChannelId(channelId: String)
}
