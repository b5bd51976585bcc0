/*
 * Forwards remote-targeted log entries to the diagnostics pixel endpoint as GET requests.
 * appendLog maps the level to a severity synchronously and then launches on PixelRequestBuilder's
 * shared IO scope. Inside that coroutine, the tracking filter may drop the event; otherwise the
 * message and severity go into a JSONObject, QueryParametersGenerator turns it into query
 * parameters, PixelRequestBuilder builds the request, and sendRequest executes it. The outcome
 * only reaches the internal logger, so callers of appendLog never learn whether delivery
 * succeeded.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.logger.LogAppender
import com.zendevia.logger.LogFilter
import com.zendevia.logger.LogLevel
import com.zendevia.logger.LogTarget
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.remotelogger.Severity
import com.zendevia.remotelogger.internal.log.InternalLogger
import com.zendevia.tracking.filter.TrackingFilter
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * A [LogAppender] that forwards log messages to the backend
 * diagnostics pixel endpoint. Only logs aimed at [LogTarget.REMOTE] pass its filter.
 *
 * ## Severity mapping
 * - [com.zendevia.logger.LogLevel.VERBOSE], [DEBUG], [INFO] → [Severity.INFO]
 * - [com.zendevia.logger.LogLevel.WARN] → [Severity.WARNING]
 * - [com.zendevia.logger.LogLevel.ERROR], [ASSERT] → [Severity.CRITICAL]
 *
 * ## Data-saver mode
 * Pixel dispatch is gated on [TrackingFilter.shouldDrop] with the "diagnostics" category.
 */
internal class RemoteLogAppender(
    private val trackingFilter: TrackingFilter,
    private val queryParametersGenerator: QueryParametersGenerator,
    private val pixelBaseUrl: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val logger: InternalLogger
) : LogAppender {

    /**
     * An entry passes only when its target is REMOTE; level, tag and throwable play no part in the
     * decision.
     */
    override val filter: LogFilter = LogFilter(::isRemoteTarget)

    override fun appendLog(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: Throwable?
    ) {
        val severity = when (level) {
            LogLevel.VERBOSE,
            LogLevel.DEBUG,
            LogLevel.INFO -> Severity.INFO

            LogLevel.WARN -> Severity.WARNING

            LogLevel.ERROR,
            LogLevel.ASSERT -> Severity.CRITICAL
        }
        // appendLog returns as soon as the coroutine is launched, so sending runs concurrently on
        // the IO dispatcher, and entries logged close together may be sent in any order.
        PixelRequestBuilder.scope.launch {
            // The data-saver check runs inside the coroutine, so it reflects the filter's state at
            // send time, and a dropped entry never fetches a token or builds a request.
            if (trackingFilter.shouldDrop("diagnostics")) {
                return@launch
            }
            val jsonObject = JSONObject()
            jsonObject.put("severity", severity.value)

            // A message that parses as JSON is embedded as an object, otherwise as plain text
            val payload: Any = try {
                // For example, the message {"a":1} is nested as an object, while "disk full" stays
                // a string.
                JSONObject(message)
            } catch (_: JSONException) {
                message
            }

            jsonObject.put("message", payload)

            val query = queryParametersGenerator.generateQueryParameters(jsonObject)
            val request = PixelRequestBuilder.buildPixelRequest(
                authenticator = authenticator,
                endpoint = pixelBaseUrl,
                value = PIXEL_VALUE,
                query = query
            )
            sendRequest(request)
        }
    }

    private suspend fun sendRequest(request: HttpRequest) {
        // Both outcomes are only logged at debug level, and nothing is retried.
        when (val result = httpClient.execute(request)) {
            is RequestState.Error -> {
                logger.d {
                    "Diagnostics request $request failed: $result"
                }
            }

            is RequestState.Success -> {
                logger.d {
                    "Diagnostics request $request succeeded: $result"
                }
            }
        }
    }

    companion object {
        private const val PIXEL_VALUE = "diagnostics:android_embed_sdk"
        private fun isRemoteTarget(
            target: LogTarget,
            level: LogLevel,
            tag: String,
            throwable: Throwable?
        ): Boolean = target == LogTarget.REMOTE
    }
}
