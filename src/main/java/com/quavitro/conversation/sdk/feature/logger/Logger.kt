package com.quavitro.conversation.sdk.feature.logger

import android.util.Log
import com.quavitro.conversation.sdk.QuaviTroSDK

object Logger {

    private const val PREFIX = "[quaviTro SDK]"

    /**
     * Maximum size of a log tag.
     */
    private const val TAG_SIZE = 23

    /**
     * Maximum total size of a log entry.
     */
    private const val MAX_LOG_LENGTH = 4000

    /**
     * Logs a message with the specified log level to graylog.
     *
     * @param level The log level this message belongs to.
     * @param fullMessage The full log message.
     */
    private fun logToGraylog(level: Level, fullMessage: String) {
        // Graylog receives only WARNING, ERROR, NONE and ALL by ordinal, plus everything when the
        // SDK level is ALL.
        if (level.ordinal < Level.WARNING.ordinal && QuaviTroSDK.logLevel != Level.ALL) return
        // Frames from the logger package are skipped so the location points at the first SDK
        // caller. If there is none, the payload has no location.
        Thread.currentThread().stackTrace
            .filterNot { element ->
                Logger::class.java.`package`?.name?.let { element.className.startsWith(it) } == true
            }
            .firstOrNull { it.className.startsWith("com.quavitro.conversation.sdk") }
            .also { stackTraceElement ->
                GraylogWriter.sendLog(
                    GraylogLogger.createPayload(
                        level = level,
                        message = fullMessage,
                        element = stackTraceElement,
                    )
                )
            }
    }

    /**
     * Logs a message with the specified log level to logcat.
     *
     * @param level The log level this message belongs to.
     * @param fullTag The full log tag.
     * @param fullMessage The full log message.
     */
    private fun logToLogcat(level: Level, fullTag: String, fullMessage: String) {
        // Logcat shows levels at or above the SDK level by ordinal. VERBOSE has no branch, so it
        // never reaches logcat.
        if (level.ordinal < QuaviTroSDK.logLevel.ordinal && QuaviTroSDK.logLevel != Level.ALL) return
        when (level) {
            Level.INFO -> Log.i(fullTag, fullMessage)
            Level.WARNING -> Log.w(fullTag, fullMessage)
            Level.ERROR -> Log.e(fullTag, fullMessage)
            else -> Unit
        }
    }

    /**
     * Logs a message with the given log level and tag.
     *
     * @param level The log level this message belongs to.
     * @param tag The log tag.
     * @param message The log message.
     * @param error The error that raised the log (if any).
     */
    internal fun log(
        level: Level = Level.VERBOSE,
        tag: String = "",
        message: String = "",
        error: Throwable? = null,
    ) {
        // NONE silences both logcat and Graylog.
        if (QuaviTroSDK.logLevel == Level.NONE) return
        // Tags are cut to Android's 23-character tag limit.
        val trimmedClassName = tag.take(TAG_SIZE)
        val fullMessage = with(StringBuilder()) {
            append("$PREFIX $message")
            if (error != null) {
                append(": ${error.message}. Caused by ${error.cause}\n")
                append(error.stackTraceToString())
            }
            toString()
        }.take(MAX_LOG_LENGTH)
        logToLogcat(
            level = level,
            fullTag = trimmedClassName,
            fullMessage = fullMessage
        )
        logToGraylog(
            level = level,
            fullMessage = fullMessage
        )
    }

    /**
     * Represents the different levels of logs we can raise.
     */
    enum class Level {
        /**
         * Declaration order is significant: the thresholds compare ordinals, so reordering changes
         * which logs pass.
         */
        VERBOSE,
        INFO,
        WARNING,
        ERROR,
        NONE,
        ALL
    }
}
