/*
 * Sends analytics events by POSTing them to the `live/events` path of the current environment's
 * collector URL. The top-level `track` launches work on the SDK's IO scope and calls the instance
 * `track`. That method first runs `enrichEvent`, which adds visitor, project, date, source, device
 * and language params to the event. It then serialises the event as `{"event": name, "properties":
 * {...}}` and posts it. Network errors and non-success responses are logged only, never rethrown.
 * Assigning `environment` rebuilds the Retrofit client so later calls go to the new collector.
 */
package com.quavitro.conversation.sdk.feature.tracking

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.quavitro.conversation.sdk.Environment
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.graphql.adapter.ApolloDateAdapter
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.sdk.feature.targeting.LanguageOption
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.Date
import java.util.Locale
import java.util.UUID

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
internal class TrackingApi(env: Environment) {

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    interface TrackingRestApi {
        /**
         * Retrofit resolves this relative path against `environment.collectorUrl`, which Retrofit
         * requires to end with a slash.
         */
        @POST("live/events")
        suspend fun sendEvents(@Body body: RequestBody): Response<Any>
    }

    /**
     * Set only by `createRestApi`, from `init` and from the `environment` setter, so it always
     * targets the current environment.
     */
    private var restApi: TrackingRestApi
    /**
     * Declared before the `init` block so the field is already set when `init` calls
     * `createRestApi`; moving `init` above this line would make `createRestApi` read an unset
     * environment.
     */
    var environment: Environment = env
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        set(value) {
            field = value
            logWithException(Logger.Level.VERBOSE, "Resetting Tracking API endpoint", null)
            // The base URL is fixed when a Retrofit instance is built, so a new environment needs
            // a new client.
            restApi = createRestApi()
        }

    init {
        restApi = createRestApi()
    }

    private fun createRestApi(): TrackingRestApi {
        return Retrofit.Builder()
            .baseUrl(environment.collectorUrl)
            .client(
                OkHttpClient
                    .Builder()
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        // BODY level logs full request and response bodies, including the enriched
                        // params such as the device ID.
                        level = HttpLoggingInterceptor.Level.BODY
                    })
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(TrackingRestApi::class.java)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    suspend fun track(event: TrackedEvent) {
        // Any failure, including the one thrown below for a non-success response, is logged and
        // swallowed, so callers never see an error and the event is not retried.
        try {
            logMessage(Logger.Level.VERBOSE, "track")
            // This mutates `event.params` in place, and the enrichment values replace any
            // same-named params the caller set.
            enrichEvent(event = event)
            val body = JsonObject().run {
                add("event", JsonPrimitive(event.eventName))
                val params = JsonObject()
                event.params.forEach {
                    // Keys are each `TrackedParam`'s `value` string; a null param value is passed
                    // to `add` without a `JsonPrimitive` wrapper.
                    params.add(it.key.value, it.value?.let { v -> JsonPrimitive(v) })
                }
                add("properties", params)
                Gson().toJson(this)
            }.toRequestBody("application/json".toMediaType())
            val response = restApi.sendEvents(body)
            if (response.isSuccessful) {
                response.logMessage(Logger.Level.INFO, "Event tracked")
            } else {
                // A non-success status is turned into an exception so the single catch below
                // handles logging for both cases.
                throw QuaviTroSDK.RestApiException("Error in event track response: ${response.code()} - ${response.message()} - ${response.errorBody()}")
            }
        } catch (e: Exception) {
            logWithException(Logger.Level.ERROR, "Error tracking event", e)
        }
    }

    fun enrichEvent(event: TrackedEvent) {
        // generate DEVICE_ID if do not exist
        if (PreferencesAccessor.getItem(PreferenceItem.DEVICE_ID, "").isBlank()) {
            // The device ID is created once, persisted, and reused by every later event.
            PreferencesAccessor.setItem(PreferenceItem.DEVICE_ID, UUID.randomUUID().toString())
        }

        // PROJECT_ID joins the platform and the stored project ID with a dash, e.g. stored ID 42
        // gives "<platform>-42". A missing project ID falls back to -1, giving a "-1" suffix.
        // LANGUAGE uses a custom option's raw value; otherwise it uses the device locale's
        // lowercase language code, such as "en".
        event.params  += mapOf<TrackedParam, String?>(
            TrackedParam.VUID to PreferencesAccessor.getItem(PreferenceItem.VISITOR_VUID, ""),
            TrackedParam.PROJECT_ID to "${environment.platform}-${
                PreferencesAccessor.getItem(
                    PreferenceItem.PROJECT_ID,
                    -1
                )
            }",
            TrackedParam.DATE to ApolloDateAdapter().formatDate(Date()),
            TrackedParam.SOURCE to "mobile-app-android",
            TrackedParam.DEVICE_ID to PreferencesAccessor.getItem(PreferenceItem.DEVICE_ID, ""),
            TrackedParam.LANGUAGE to QuaviTroSDK.targetingController.language.let { language ->
                when (language) {
                    is LanguageOption.Custom -> language.value.rawValue
                    else -> Locale.getDefault().language.lowercase(Locale.getDefault())
                }
            }
        )
    }
}

/**
 * Fire-and-forget: returns at once, and any outcome of the send is only logged.
 */
fun track(event: TrackedEvent) {
    QuaviTroSDK.ioSdkScope {
        QuaviTroSDK.trackingApi.track(event = event)
    }
}
