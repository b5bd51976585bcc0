package com.telverio.androidsdk.internal.data

import android.content.res.Resources
import android.os.Build
import com.telverio.androidsdk.JOINAnalyticsPlayer
import com.telverio.androidsdk.JOINAnalyticsTrigger
import com.telverio.androidsdk.internal.data.local.JOINLocalRepository
import com.telverio.androidsdk.internal.data.model.AnalyticsFeedValue
import com.telverio.androidsdk.internal.data.model.AnalyticsTriggerValue
import com.telverio.androidsdk.internal.data.model.DeviceConfig
import com.telverio.androidsdk.internal.data.model.OptionsResponse
import com.telverio.androidsdk.internal.data.model.StoryEntity
import com.telverio.androidsdk.internal.data.model.StoryWithAlias
import com.telverio.androidsdk.internal.data.remote.JOINRemoteRepository
import com.telverio.androidsdk.internal.ui.feed.model.FeedAnalyticsValue
import retrofit2.HttpException
import java.io.IOException
import java.util.Locale

/**
 * Repository layer that centralizes all data operations for JOIN SDK.
 *
 * It acts as a bridge between the remote API, local cache, and UI layer:
 * - Provides unified methods for fetching, caching, and analytics handling.
 * - Decides whether to fetch from remote or local (fallback) depending on connectivity and cache.
 * - Sends analytics and user interaction data back to remote services.
 *
 * This repository also manages user/device configuration, stories, polls, quizzes, and triggers.
 */
internal class JOINRepository(
    private val remote: JOINRemoteRepository,
    private val local: JOINLocalRepository,
    private val deviceConfig: DeviceConfig
) {

    /**
     * Read once when the repository is built, so every later event reports the size from that
     * moment even if the screen rotates.
     */
    private val heightPx: Int = Resources.getSystem().displayMetrics.heightPixels

    private val widthPx: Int = Resources.getSystem().displayMetrics.widthPixels

    suspend fun storeTeamId(teamId: String) {
        local.setTeamId(teamId)
    }

    suspend fun storeMutedVideo(muted: Boolean) {
        local.setVideoMuted(muted)
    }

    suspend fun getMutedVideo(): Boolean {
        return local.getVideoMuted()
    }

    suspend fun fetchStories(
        alias: String,
        force: Boolean,
        customParameters: Map<String, String> = emptyMap(),
        coverSize: Pair<Int, Int> = Pair(0, 0)
    ): Resource<List<StoryEntity>> {

        val params = customParameters.toMutableMap()

        // The added language only shapes the cache key. The remote call below receives the
        // caller's map as given.
        if (!params.containsKey("language")) {
            val deviceLanguage = Locale.getDefault().language
            params["language"] = deviceLanguage
        }

        // Only the values go into the key, in map order, with "language" last when it was added
        // here. For example, {"country":"fr"} with device language "en" gives "fr-en", so the key
        // for alias "home" is "home-fr-en". Maps with different keys but the same values in the
        // same order share one key.
        val paramsString = params.values.joinToString("-")

        // The cache is used only when not forced and this alias key already holds stories.
        return if (!force && local.getStories("$alias-$paramsString").isNotEmpty()) {
            try {
                Resource.Success(local.getStories("$alias-$paramsString"))
            } catch (e: Exception) {
                e.printStackTrace()
                Resource.Error("Database issue: ${e.message}")
            }

        } else {
            try {
                val teamId = local.getTeamId()
                val remoteData = remote.fetchStories(teamId, alias, customParameters.toMutableMap(), coverSize)

                // The row id joins story id, alias and parameter values, so the same story fetched
                // under two aliases or languages is stored as separate rows, e.g. "42-home-fr-en".
                val stories = remoteData.map { story ->
                    StoryEntity(
                        id = "${story.id}-$alias-${paramsString}",
                        analyticsId = story.id,
                        lastPublishDate = story.lastPublishDate,
                        url = story.url ?: "",
                        label = story.containersLabel ?: "",
                        thumbnail = story.coverObjects?.thumbnail ?: "",
                        poster = story.postersPath?.firstFrame ?: "",
                        coverType = story.coverObjects?.type?.firstOrNull() ?: "",
                        chapters = story.chapters?.map {
                            (it.timing?.start ?: 0F) to (it.timing?.end ?: 0F)
                        } ?: emptyList(),
                        interactions = story.interactions ?: emptyList()
                    )
                }

                // Stories are written before the alias and the links that point to them.
                local.insertStories(stories)
                local.insertAlias("$alias-$paramsString")
                stories.forEach {
                    local.insertStoryWithAlias(
                        storyWithAlias = StoryWithAlias(
                            storyId = it.id,
                            aliasId = "$alias-$paramsString"
                        )
                    )
                }
                Resource.Success(stories)
            } catch (e: IOException) {
                e.printStackTrace()
                val data = local.getStories("$alias-$paramsString")
                Resource.Error(message = "Error: ${e.message}", data = data)
            } catch (e: HttpException) {
                e.printStackTrace()
                val data = local.getStories("$alias-$paramsString")
                Resource.Error(message = "Network issue: ${e.message}", data = data)
            }
        }
    }

    /**
     * This overload always asks the remote and never writes to the cache. It reads the cache only
     * when the request fails.
     */
    suspend fun fetchStories(alias: String, customParameters: Map<String, String> = emptyMap()): Resource<List<StoryEntity>> {

        val params = customParameters.toMutableMap()

        if (!params.containsKey("language")) {
            val deviceLanguage = Locale.getDefault().language
            params["language"] = deviceLanguage
        }

        val paramsString = params.values.joinToString("-")

        return try {
            val teamId = local.getTeamId()
            val remoteData = remote.fetchStories(teamId, alias, customParameters.toMutableMap())
            val stories = remoteData.map { story ->
                StoryEntity(
                    id = "${story.id}-$alias-${paramsString}",
                    analyticsId = story.id,
                    lastPublishDate = story.lastPublishDate,
                    url = story.url ?: "",
                    label = story.containersLabel ?: "",
                    thumbnail = story.coverObjects?.thumbnail ?: "",
                    poster = story.postersPath?.firstFrame ?: "",
                    coverType = story.coverObjects?.type?.firstOrNull() ?: "",
                    chapters = story.chapters?.map {
                        (it.timing?.start ?: 0F) to (it.timing?.end ?: 0F)
                    } ?: emptyList(),
                    interactions = story.interactions ?: emptyList()
                )
            }
            Resource.Success(stories)
        } catch (e: IOException) {
            e.printStackTrace()
            val data = local.getStories("$alias-$paramsString")
            Resource.Error(message = "Error: ${e.message}", data = data)
        } catch (e: HttpException) {
            e.printStackTrace()
            val data = local.getStories("$alias-$paramsString")
            Resource.Error(message = "Network issue: ${e.message}", data = data)
        }
    }

    suspend fun saveContentViewed(tag: String) {
        local.saveContentViewed(tag)
    }

    suspend fun isStoryViewed(tag: String): Boolean {
        return local.isContentViewed(tag)
    }

    /**
     * Sends a trigger event to the analytics backend and local analytics handler.
     *
     * @param eventName The event name.
     * @param alias The widget alias.
     * @param storyId (Optional) story identifier associated with the trigger event.
     * @param function Callback for locally emitted analytics trigger objects.
     */
    suspend fun sendTriggerEvent(
        eventName: String,
        alias: String,
        storyId: String? = null,
        function: (JOINAnalyticsTrigger) -> Unit
    ) {

        // This fixed version string is what the backend and the trigger callback receive.
        val sdkVersion = "3.1.2"
        // The value has the form "android-<deviceType>-<OS release>".
        val deviceOs = "android-${deviceConfig.deviceType}-${Build.VERSION.RELEASE}"
        val timestamp = System.currentTimeMillis()
        val appSlug = "app-android-${deviceConfig.packageName}"
        val language = Locale.getDefault().toString()
        val colorScheme = deviceConfig.screenColor
        val screenSize = "${widthPx}x${heightPx}"

        val analytic = AnalyticsTriggerValue(
            local.getTeamId(),
            alias,
            "sdk",
            sdkVersion,
            listOf("ws_default"),
            timestamp,
            "widget",
            "app-widget-title",
            appSlug,
            appSlug,
            screenSize,
            colorScheme,
            language,
            deviceOs,
            true,
            eventName,
            storyId
        )

        // If this call throws, the local callback below is not invoked.
        remote.sendTriggerEvent(analytic)

        function(
            JOINAnalyticsTrigger(
                eventOwner = local.getTeamId(),
                cpWidgetAlias = alias,
                cpWidgetVersion = sdkVersion,
                date = timestamp,
                eventType = eventName,
                storyClicked = storyId
            )
        )
    }

    /**
     * Sends feed-related analytics events such as story views, clicks, and errors.
     *
     * @param eventName Event type.
     * @param value Data object containing story metadata.
     * @param errorMessage Optional error message.
     * @param function Callback for local handling of generated analytics events.
     */
    suspend fun sendFeedEvent(
        eventName: String,
        value: FeedAnalyticsValue,
        errorMessage: String? = null,
        function: (JOINAnalyticsPlayer) -> Unit
    ) {

        val deviceOs = "android-${deviceConfig.deviceType}-${Build.VERSION.RELEASE}"
        val timestamp = System.currentTimeMillis()
        // The redirect marker is set only for "additionalClickOnWidget". Every other event sends
        // null.
        val slugRedirect = if (eventName == "additionalClickOnWidget") "redirect" else null
        val language = Locale.getDefault().toString()
        val currentIndex = value.chapterIndex
        val colorScheme = deviceConfig.screenColor
        val screenSize = "${widthPx}x${heightPx}"
        val appSlug = "app-android-${deviceConfig.packageName}"

        val analytics = AnalyticsFeedValue(
            value.chapterCount,
            value.interactionCount,
            local.getTeamId(),
            value.id,
            "app-story-slug",
            "ws_default",
            timestamp,
            "story",
            currentIndex,
            "app-widget-title",
            appSlug,
            "sdk-android",
            screenSize,
            colorScheme,
            language,
            deviceOs,
            true,
            eventName,
            slugRedirect,
            errorMessage
        )

        // As with triggers, a failure here skips the player callback.
        remote.sendFeedEvent(analytics)

        function(
            JOINAnalyticsPlayer(
                storyPageCount = value.chapterCount,
                eventOwner = local.getTeamId(),
                storyId = value.id,
                date = timestamp,
                cpIndex = value.chapterIndex,
                cpTitle = value.title,
                eventType = eventName
            )
        )
    }

    /**
     * Sends a quiz answer to the backend and marks it as answered locally.
     * Prevents duplicate submissions by storing user response locally.
     *
     * @param id Identifier sent to the backend and stored locally as the response.
     * @param indexSelected Index of the selected option.
     * @param quizId Unique identifier of the quiz.
     */
    suspend fun sendQuizResponse(id: String, indexSelected: Int, quizId: String) {
        // Ignore if already answered
        if (local.isAnsweredInteraction(quizId)) return

        // The remote call comes before the local marking. If it throws, the quiz stays unanswered
        // locally and can be submitted again.
        remote.sendInteractionResponse(id, indexSelected)

        // Store the response locally to avoid duplicates
        local.interactionAnswered(quizId)
        // The stored answer is the id argument, not the selected index.
        local.storeResponse(quizId, id)
    }

    /**
     * Checks if a specific interaction (quiz or poll) was already answered locally.
     *
     * @param id The interaction ID.
     * @return `true` if answered, otherwise `false`.
     */
    suspend fun isAnsweredInteraction(id: String): Boolean {
        return local.isAnsweredInteraction(id)
    }

    /**
     * Retrieves the user's previously stored quiz answer from local cache.
     *
     * @param interactionId The interaction ID.
     */
    suspend fun getMyAnswer(interactionId: String): String {
        return local.getMyAnswer(interactionId)
    }

    /**
     * Sends a user's poll response remotely and stores a record locally.
     *
     * @param interactionId The interaction ID.
     * @param indexSelected Index of the selected option.
     */
    suspend fun sendPollResponse(interactionId: String, indexSelected: Int) {
        // Unlike quizzes, a poll is marked answered and its index stored before the remote call.
        // If sending fails, the poll still counts as answered and is never resent from here.
        if (local.isAnsweredInteraction(interactionId)) return
        local.interactionAnswered(interactionId)
        local.storeIndexResponse(interactionId, indexSelected)
        remote.sendInteractionResponse(interactionId, indexSelected)
    }

    /**
     * Retrieves the user's previously stored poll response.
     */
    suspend fun getMyAnswerIndex(interactionId: String): Int {
        return local.getMyAnswerIndex(interactionId)
    }

    /**
     * Fetches the aggregated poll response results from the backend.
     */
    suspend fun fetchPollResponse(pollId: String): OptionsResponse? {
        return remote.fetchPollResponse(pollId)
    }

    /**
     * Deletes all locally cached stories if the last update is older than 15 days.
     * This ensures the local cache is periodically refreshed.
     */
    suspend fun deleteStories() {
        // For example, with a last update at time T, stories are cleared on the first call after T
        // + 1,296,000,000 ms. The timestamp is then reset, so the next clearing is at least 15
        // days later. If the interval has not elapsed, nothing changes.
        if (local.lastUpdateDateTime() + FIFTEEN_DAYS_IN_MILLIS < System.currentTimeMillis()) {
            local.deleteStories()
            local.setLastUpdateDateTime()
        }
    }


    /**
     * Internal constants used in [JOINRepository].
     */
    companion object {
        /** 15 days in milliseconds. Used to determine when to refresh local cache. */
        const val FIFTEEN_DAYS_IN_MILLIS = 1_296_000_000L // 1000 * 60 * 60 * 24 * 15 = 15 days in milliseconds
    }
}
