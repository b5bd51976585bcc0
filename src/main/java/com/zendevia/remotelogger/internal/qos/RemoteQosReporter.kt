/*
 * Sends each quality-of-service log as a pixel HTTP request without blocking the caller. report
 * starts a coroutine on the scope shared through PixelRequestBuilder, drops events the tracking
 * filter rejects, and gathers common and type-specific fields into a JSON object. Those properties
 * become query parameters for a pixel request named after the event. sendRequest then executes it
 * and writes the result to the QoS log writer, which is the only place its outcome shows up.
 */
package com.zendevia.remotelogger.internal.qos

import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.remotelogger.internal.PixelRequestBuilder
import com.zendevia.remotelogger.internal.QueryParametersGenerator
import com.zendevia.remotelogger.internal.qos.log.QosLogWriter
import com.zendevia.remotelogger.qos.LivestreamPlayerError
import com.zendevia.remotelogger.qos.PlayerBufferRatio
import com.zendevia.remotelogger.qos.PlayerResolution
import com.zendevia.remotelogger.qos.QosLog
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.VideoStartupTime
import com.zendevia.remotelogger.qos.WebSocketConnected
import com.zendevia.remotelogger.qos.WebSocketDisconnected
import com.zendevia.tracking.filter.TrackingFilter
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class RemoteQosReporter(
    private val trackingFilter: TrackingFilter,
    private val queryParametersGenerator: QueryParametersGenerator,
    private val pixelBaseUrl: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val logger: QosLogWriter
) : QosReporter {

    @Suppress("LongMethod")
    override fun report(qosLog: QosLog) {
        // report returns before filtering, building or sending happens, so callers never see a
        // result or an error from the request itself.
        PixelRequestBuilder.scope.launch {
            // Filtering is keyed on the event name and done first, so a dropped event costs no
            // JSON building and no network call.
            if (trackingFilter.shouldDrop(qosLog.eventName)) return@launch

            val properties = JSONObject().apply {
                put("severity", qosLog.severity.value)
                put("elapsed_time", qosLog.elapsedTimeInMillis)
                put("is_active", qosLog.isActive)
                put("live_stream_status", qosLog.liveStreamStatus.name)
                put("_live_stream_id", qosLog.liveStreamId)
                put("provider", qosLog.provider)
                put("live_stream_sdk_version", qosLog.liveStreamSdkVersion)
                put("category", qosLog.category)

                // Type-specific keys are added after the common ones; a log of any other QosLog
                // type is sent with the common fields only.
                when (qosLog) {
                    is LivestreamPlayerError -> {
                        put("error_code", qosLog.errorCode)
                        put("error_message", qosLog.errorMessage)
                    }

                    is PlayerBufferRatio -> {
                        put("time_spent_buffering", qosLog.totalTimeSpentBuffering)
                    }

                    is PlayerResolution -> {
                        put("video_width", qosLog.width)
                        put("video_height", qosLog.height)
                        put("bitrate", qosLog.bitrate)
                    }

                    is VideoStartupTime -> {
                        put("startup_seconds", qosLog.startupSeconds)
                    }

                    is WebSocketConnected -> {
                        put("phoenix_sdk_version", qosLog.phoenixSdkVersion)
                    }

                    is WebSocketDisconnected -> {
                        // The connected and disconnected events share the phoenix_sdk_version key;
                        // only a disconnect also reports whether the user triggered it.
                        put("phoenix_sdk_version", qosLog.phoenixSdkVersion)
                        put("user_triggered", qosLog.userTriggered)
                    }
                }
            }

            // The event name becomes the pixel value and every collected property travels as a
            // query parameter.
            val queryParameters = queryParametersGenerator.generateQueryParameters(properties)
            val request = PixelRequestBuilder.buildPixelRequest(
                authenticator = authenticator,
                endpoint = pixelBaseUrl,
                value = qosLog.eventName,
                query = queryParameters
            )

            sendRequest(request)
        }
    }

    private suspend fun sendRequest(request: HttpRequest) {
        // Each outcome, error or success, only produces a debug line; nothing is retried or passed
        // back to report.
        when (val state = httpClient.execute(request)) {
            is RequestState.Error -> {
                logger.d("QOS reporter error -> ${state.message} ${request.getFinalUrl("")}")
            }
            is RequestState.Success -> {
                logger.d("QOS reporter successful -> ${state.value} ${request.getFinalUrl("")}")
            }
        }
    }
}
