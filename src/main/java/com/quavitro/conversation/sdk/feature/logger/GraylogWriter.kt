package com.quavitro.conversation.sdk.feature.logger

import android.util.Log
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object GraylogWriter {

    /**
     * Gets our graylog instance's endpoint
     */
    private var endpoint: URL? = null

    /**
     * Gets the mediatype to send logs
     */
    private val mediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Gets the http client to send logs
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder().build()

    /**
     * Gets the scheduler to flush logs every 5 min
     */
    private val scheduler: ScheduledThreadPoolExecutor =
        Executors.newScheduledThreadPool(1) as ScheduledThreadPoolExecutor

    /**
     * Schedules the queue flush task
     */
    private fun scheduleFlush() {
        // With an initial delay of 0 the queue is flushed at once, then every 300 seconds. Each
        // call to initialize adds another periodic task.
        scheduler.scheduleAtFixedRate(
            ::flushQueue,
            0,
            TimeUnit.SECONDS.toSeconds(5 * 60), // 5 minutes
            TimeUnit.SECONDS
        )
    }

    /**
     * Flush the logs queue
     */
    private fun flushQueue() {
        PreferenceItem.LOG_QUEUE.let { item ->
            val list = PreferencesAccessor.getValue<Set<String>>(
                key = item.key,
                defaultValue = mutableSetOf(),
                isStringSet = true
            )
            if (list.isNotEmpty()) {
                val iterableList = list.toMutableSet()
                // A run sends at most 10 queued logs, so the backlog drains at up to 120 per hour.
                // Entries leave the stored set before sending. A send that fails again re-enters
                // the queue through onFailure.
                list.toList().take(10)
                    .forEach {
                        iterableList.remove(it)
                        sendLog(JSONObject(it))
                    }
                // The stored set is rewritten with only the entries not taken in this run.
                PreferencesAccessor.putValue(item.key, iterableList, true)
            }
        }
    }

    /**
     * Initializes the graylog writer with the graylog url
     *
     * @param url The Graylog instance URL (the endpoint to send the logs)
     */
    fun initialize(url: URL) {
        // The endpoint must be set before scheduling. The first flush runs immediately, and
        // sendLog without an endpoint drops the entries that were already removed from the queue.
        endpoint = url
        scheduleFlush()
    }

    /**
     * Sends a log in Graylog
     *
     * @param attributes The json object message to send
     */
    fun sendLog(attributes: JSONObject) = this.endpoint?.let { url ->
        QuaviTroSDK.ioSdkScope {
            val request = Request.Builder()
                .url(url)
                .post(attributes.toString().toRequestBody(mediaType))
                .build()
            // Only transport failures (IOException) reach onFailure and get queued. Any HTTP
            // response, including error statuses, counts as delivered.
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    PreferenceItem.LOG_QUEUE.let { item ->
                        val list = PreferencesAccessor.getValue<Set<String>>(
                            key = item.key,
                            defaultValue = mutableSetOf(),
                            isStringSet = true
                        )
                        // At 1000 entries a new failure is dropped. Because this is a set,
                        // identical payload strings are stored once.
                        if (list.size < 1000) { // caps the queue of logs that failed to be sent
                            val iterableList = list.toMutableSet()
                            iterableList.add(attributes.toString())
                            PreferencesAccessor.putValue(item.key, iterableList, true)
                        }
                    }
                }

                override fun onResponse(call: Call, response: Response) { response.close() }
            })
        }
    } ?: Log.w("GraylogWriter", "URL is not initialized. Cannot send logs")
}
