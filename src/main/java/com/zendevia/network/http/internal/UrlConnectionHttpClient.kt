/*
 * Sends an HttpRequest over HttpURLConnection and turns the outcome into a RequestState. The
 * suspend execute moves the work onto the IO dispatcher and calls executeBlocking. That method
 * tags the thread's traffic and hands off to executeRequest. executeRequest builds the URL from
 * the configured base, opens an instrumented connection, writes any body and reads the response
 * text for four accepted status codes. Any other code and any thrown exception become
 * RequestState.Error, and each call is logged under a random id so its request and response lines
 * can be matched.
 */
package com.zendevia.network.http.internal

import android.net.TrafficStats
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpClientConfigProvider
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import kotlin.random.Random
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [HttpClient] implementation using URLConnection.
 */
internal class UrlConnectionHttpClient(
    private val configProvider: HttpClientConfigProvider,
) : HttpClient {

    /**
     * The blocking connection work runs on the IO dispatcher, so a caller on the main dispatcher
     * is not blocked while waiting for the network.
     */
    override suspend fun execute(request: HttpRequest): RequestState = withContext(Dispatchers.IO) {
        executeBlocking(request)
    }

    override fun executeBlocking(httpRequest: HttpRequest): RequestState =
        try {
            // The tag is set before the connection is opened so that sockets created on this
            // thread are counted under TRAFFIC_TAG in Android traffic stats.
            TrafficStats.setThreadStatsTag(TRAFFIC_TAG)
            executeRequest(httpRequest)
        } catch (e: Exception) {
            // executeRequest catches failures inside its own try, so this mainly catches errors
            // thrown outside it, such as while building the final URL.
            configProvider.logger.w("Error execute blocking", e)
            RequestState.Error(e, errorMessage = "Error execute blocking")
        }

    @Suppress("LongMethod")
    fun executeRequest(
        request: HttpRequest,
    ): RequestState {
        // abs keeps the id non-negative for every value except Int.MIN_VALUE, which stays
        // negative.
        val id = abs(Random.nextInt()).toString()
        val finalUrl = request.getFinalUrl(configProvider.baseUrl)

        configProvider.logger.v("Id: $id - ${request.method.name} -> $finalUrl - Req -> $request")

        try {
            // The instrumentation wrapper lets the monitoring agent see the call. A non-HTTP URL
            // fails the cast, and the catch below turns that into an Error.
            val connection = (
                URLConnectionInstrumentation.openConnection(URL(finalUrl).openConnection()) as HttpURLConnection
                ).apply {
                requestMethod = request.method.name
                doInput = true
                readTimeout = READ_TIMEOUT_MILLIS
                request.headers.forEach { addRequestProperty(it.key, it.value) }
                if (request.doOutput) {
                    configProvider.logger.v("Id: $id - doOutput: ${request.doOutput}")
                    doOutput = true
                }
            }

            // Writing to outputStream needs doOutput to be true, or HttpURLConnection throws,
            // which the catch handles. use closes the stream after the UTF-8 bytes are written.
            if (request.body.isNotEmpty() && request.method != HttpRequest.Method.GET) {
                connection.outputStream.use { outputStream ->
                    outputStream.write(request.body.toByteArray(Charsets.UTF_8))
                }
            }

            // Reading responseCode sends the request if it has not been sent and waits for the
            // status line.
            connection.connect()
            val responseCode = connection.responseCode
            // Only 200, 201, 202 and 204 count as success, and 204 gives an empty string. A code
            // such as 404 returns an Error carrying that code, and the error body is never read.
            val response = when (connection.responseCode) {
                HttpURLConnection.HTTP_OK,
                HttpURLConnection.HTTP_CREATED,
                HttpURLConnection.HTTP_ACCEPTED,
                HttpURLConnection.HTTP_NO_CONTENT,
                -> {
                    BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }
                }
                else -> {
                    val errorMessage = "Id: $id - ${request.method.name} $responseCode <- $finalUrl"
                    val exception = IOException("The network call failed")
                    configProvider.logger.e(errorMessage, exception)
                    // This return leaves executeRequest straight from the when, so the success log
                    // below is skipped.
                    return RequestState.Error(exception, responseCode, errorMessage)
                }
            }
            configProvider.logger.v("Id: $id - ${request.method.name} $responseCode <- $finalUrl - Response: $response")

            return RequestState.Success(response)
        } catch (e: Exception) {
            // This also catches timeouts after READ_TIMEOUT_MILLIS, malformed URLs and I/O
            // failures, none of which has a response code.
            val errorMessage = "Id: $id - ${request.method.name} -> $finalUrl failed"
            configProvider.logger.e(errorMessage, e)
            return RequestState.Error(e, errorMessage = errorMessage)
        }
    }

    private companion object {
        /**
         * 30000 ms is a 30-second limit on waiting for data once connected.
         */
        const val READ_TIMEOUT_MILLIS = 30000
        const val TRAFFIC_TAG = 10000
    }
}
