/*
 * Sends each request carried by a tracking event over HTTP and logs each outcome to the remote log
 * target. sendEvents fetches refreshed authentication headers once per event, skips requests with
 * empty URLs, and lets the tracking filter drop non-functional requests by event name.
 * BaseNabooEventRequest instances go out as POST with a JSON body; every other request goes out as
 * GET with its parameters turned into query strings. Requests are sent one after another, and each
 * result is logged before the next request is built.
 */
package com.zendevia.datatracking.internal.sender

import com.zendevia.authentication.Authenticator
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.log.DataTrackingLogger
import com.zendevia.datatracking.internal.request.BaseNabooEventRequest
import com.zendevia.logger.LogTarget
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.tracking.filter.TrackingFilter
import org.json.JSONObject

internal class EventSender(
    private val httpClient: HttpClient,
    private val logger: DataTrackingLogger,
    private val authenticator: Authenticator,
    private val trackingFilter: TrackingFilter,
) {
    object Tags {

        const val httpRequestDispatcherLogTag =
            "event_sender"
    }

    suspend fun sendEvents(
        event: TrackingEvent
    ) {
        // Returning before the token refresh means an event with no requests triggers no
        // authentication call.
        if (event.requests.isEmpty()) return
        val headers = authenticator.getRefreshedToken().buildHeaders()
        val requests = event.requests.filter { it.url.isNotEmpty() }

        requests.forEach trackingEventLoop@{ request ->
            // Check conditions only for non-functional events
            if (!request.isFunctional &&
                trackingFilter.shouldDrop(request.eventName)
            ) {
                // Skips only this request; the rest of the event's requests are still sent.
                return@trackingEventLoop
            }
            val builder = HttpRequest.Builder("")
                .fullUrl(request.url)

            if (request is BaseNabooEventRequest) {
                builder
                    .method(HttpRequest.Method.POST)
                    .let {
                        // Values are put into the JSON as they are, so a number stays a number
                        // here, while the GET branch turns every value into text.
                        val json = JSONObject()
                        request.parameters.forEach {
                            json.put(it.key, it.value)
                        }
                        // Copies the shared headers, so adding Content-Type here leaves the map
                        // that later requests use unchanged.
                        val headers = headers.toMutableMap()
                        headers["Content-Type"] = "application/json"
                        it.headers(headers)
                        it.body(json.toString())
                    }
            } else {
                // Each query value is its toString form, for example 2.5 becomes "2.5".
                builder
                    .method(HttpRequest.Method.GET)
                    .headers(headers)
                    .queryParameters(
                        request.parameters.map { p -> p.key to p.value.toString() }.toMap()
                    )
            }
            val httpRequest = builder.build()

            // An Error result is logged like a Success and does not stop the loop over the
            // remaining requests.
            val result = httpClient.execute(httpRequest)
            logger.d(LogTarget.REMOTE) {
                val logMessage = JSONObject().apply {
                    put("TAG", Tags.httpRequestDispatcherLogTag)
                }
                when (result) {
                    is RequestState.Success -> {
                        logMessage.apply {
                            // The logged name is the event's class simple name, not the request's
                            // eventName, so every request of one event logs the same name.
                            put("event_name", event::class.simpleName)
                            put("is_success", true)
                            put("response", result.value)
                            put("web_address", request.url)
                            // Missing playable data is logged as empty strings instead of leaving
                            // the fields out.
                            put("video_id", event.playable?.id ?: "")
                            put("video_caption", event.playable?.title ?: "")
                        }
                    }

                    is RequestState.Error -> {
                        logMessage.apply {
                            put("event_name", event::class.simpleName)
                            put("is_success", false)
                            put("response", result.message)
                            put("web_address", request.url)
                            put("video_id", event.playable?.id ?: "")
                            put("video_caption", event.playable?.title ?: "")
                        }
                    }

                    else -> Unit
                }
                // For any result state other than Success or Error, the message holds only the TAG
                // field.
                logMessage.toString()
            }
        }
    }
}

/**
 * Another name for EventSender itself, not a separate type.
 */
internal typealias HttpEventSender = EventSender
