/*
 * Builds the JSON log entries posted to Graylog. createPayload nests the device model and OS
 * release, together with the stored project id, inside a context object. It adds a syslog block
 * derived from the level, a UTC timestamp and an optional code location.
 */
package com.quavitro.conversation.sdk.feature.logger

import android.os.Build
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.sdk.utility.normalizeDeviceName
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object GraylogLogger {

    /**
     * Formats in UTC, so the literal 'Z' suffix in the pattern is accurate.
     */
    private val timestampFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Creates the JSON log payload
     *
     * @param level The log level
     * @param message The log message
     * @param element The stack trace element that triggered the log
     * @return The json object to send logs to our Graylog
     */
    internal fun createPayload(
        level: Logger.Level,
        message: String,
        @Suppress("SameParameterValue") element: StackTraceElement?
    ): JSONObject {
        val device = JSONObject().apply {
            put("model", getDeviceName())
            put("version", Build.VERSION.RELEASE)
        }
        val client = JSONObject().apply {
            // Falls back to -1 when no project id has been stored.
            put("projectId", PreferencesAccessor.getItem(PreferenceItem.PROJECT_ID, -1))
        }
        val context = JSONObject().apply {
            put("libraryVersion", "2.13.1-rnbackport")
            put("device", device)
            put("client", client)
        }
        val syslog = JSONObject().apply {
            put("hostname", "prod-ha")
            put("appname", "mobile-android-sdk-conversation-library")
            // ERROR maps to syslog severity 3, and every other level maps to 4.
            put("severity", if (level == Logger.Level.ERROR) 3 else 4)
            put("level", level.name.lowercase(Locale.getDefault()))
        }
        return JSONObject().apply {
            put("datetime", timestampFormat.format(Date()))
            element?.let {
                val packageName = it.className.substring(0, it.className.lastIndexOf("."))
                put("location", "${packageName}:${it.fileName}:${it.methodName}:L${it.lineNumber}")
            }
            put("message", message)
            put("context", context)
            put("syslog", syslog)
        }
    }

    internal fun getDeviceName(): String {
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        // Case-insensitive prefix check avoids repeating the brand: manufacturer "Google" with
        // model "Pixel 7" gives "Google Pixel 7", but model "GOOGLE X" is used alone.
        return if (model.uppercase().startsWith(manufacturer.uppercase())) {
            model.normalizeDeviceName()
        } else {
            "${manufacturer.normalizeDeviceName()} $model"
        }
    }
}
