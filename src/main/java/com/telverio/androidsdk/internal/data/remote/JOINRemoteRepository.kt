/*
 * Wraps two injected Retrofit services to fetch stories, send analytics events, submit a poll
 * choice and read poll results. Network (IOException) and HTTP (HttpException) failures become an
 * empty list, null or just a log line; any other exception still reaches the caller. Both story
 * fetches add a default language and prefix every custom key with "wcp_" before the service call.
 * The methods share no state beyond the two services, so they may be called in any order.
 */
package com.telverio.androidsdk.internal.data.remote

import android.util.Log
import com.telverio.androidsdk.internal.data.model.AnalyticsFeedValue
import com.telverio.androidsdk.internal.data.model.AnalyticsTriggerValue
import com.telverio.androidsdk.internal.data.model.OptionSelected
import com.telverio.androidsdk.internal.data.model.OptionsResponse
import com.telverio.androidsdk.internal.data.model.StoryValue
import com.telverio.androidsdk.internal.data.remote.service.AnalyticsService
import com.telverio.androidsdk.internal.data.remote.service.StoriesService
import retrofit2.HttpException
import java.io.IOException
import java.util.Locale
import java.util.UUID

internal class JOINRemoteRepository(
    private val service: StoriesService,
    private val analyticsService: AnalyticsService
) {

    suspend fun fetchStories(
        teamId: String,
        alias: String,
        customParameters: MutableMap<String, String>,
        coverSize: Pair<Int, Int>
    ): List<StoryValue> {
        // This mutates the caller's map, and a caller-supplied "language" is kept; for example
        // {"topic":"x"} with an English default is sent as wcp_topic=x and wcp_language=en.
        customParameters.putIfAbsent("language", Locale.getDefault().language)
        val params = with(customParameters) { map { "wcp_${it.key}" to it.value }.toMap() }
        return try {
            val response = service.getStories(
                teamId,
                alias,
                "sdk",
                params,
                coverSize.first,
                coverSize.second,
                true
            )
            response.stories.orEmpty()
        } catch (e: IOException) {
            // An IOException is swallowed without logging, so the caller sees the same empty list
            // as for a team with no stories.
            listOf()
        } catch (e: HttpException) {
            Log.e("TelveRio", "Error fetchStories : ${e.message}")
            listOf()
        }
    }

    /**
     * Same parameter handling and error mapping as the overload above, but this overload passes no
     * cover size.
     */
    suspend fun fetchStories(
        teamId: String,
        alias: String,
        customParameters: MutableMap<String, String>
    ): List<StoryValue> {
        customParameters.putIfAbsent("language", Locale.getDefault().language)
        val params = with(customParameters) { map { "wcp_${it.key}" to it.value }.toMap() }
        return try {
            val response = service.getStories(
                teamId,
                alias,
                "sdk",
                params,
                true
            )
            response.stories.orEmpty()
        } catch (e: IOException) {
            listOf()
        } catch (e: HttpException) {
            Log.e("TelveRio", "Error fetchStories : ${e.message}")
            listOf()
        }
    }

    /**
     * Failures are only logged, so the caller gets no signal that the event was lost.
     */
    suspend fun sendTriggerEvent(eventData: AnalyticsTriggerValue) {
        try {
            analyticsService.sendTriggerEvent(eventData)
        } catch (e: IOException) {
            Log.e("TelveRio", "sendEvent: $e")
        } catch (e: HttpException) {
            Log.e("TelveRio", "Error sendEvent ${eventData.eventType}: ${e.message}")
        }
    }

    suspend fun sendFeedEvent(eventData: AnalyticsFeedValue) {
        try {
            analyticsService.sendFeedEvent(eventData)
        } catch (e: IOException) {
            Log.e("TelveRio", "sendEvent: $e")
        } catch (e: HttpException) {
            Log.e("TelveRio", "Error sendEvent ${eventData.eventType}: ${e.message}")
        }
    }

    suspend fun sendInteractionResponse(id: String, indexSelected: Int) {
        try {
            // The key is generated fresh inside each call, so two calls with the same arguments
            // carry different keys.
            val idempotenceKey: String = UUID.randomUUID().toString()
            val optionSelectedRequest = OptionSelected(indexSelected)
            service.sendInteractionResponse(id, idempotenceKey, optionSelectedRequest)
        } catch (e: IOException) {
            Log.e("TelveRio", "sendInteractionResponse: $e")
        } catch (e: HttpException) {
            Log.e("TelveRio", "Error sendInteractionResponse: ${e.message}")
        }
    }

    /**
     * Null stands for both a network failure and an HTTP error, so callers cannot tell the two
     * apart.
     */
    suspend fun fetchPollResponse(pollId: String): OptionsResponse? {
        return try {
            service.fetchInteraction(pollId)
        } catch (e: IOException) {
            Log.e("TelveRio", "fetchPollResponse: $e")
            null
        } catch (e: HttpException) {
            Log.e("TelveRio", "Error fetchPollResponse: ${e.message}")
            null
        }
    }
}
