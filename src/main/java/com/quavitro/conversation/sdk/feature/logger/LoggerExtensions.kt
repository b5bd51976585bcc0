package com.quavitro.conversation.sdk.feature.logger

/**
 * Log a message with the given level, tagged with the receiver's class name.
 *
 * @param level The [Logger.Level] of the log.
 * @param message The string message of the log.
 */
internal fun Any.logMessage(level: Logger.Level = Logger.Level.VERBOSE, message: String, error: Throwable? = null) {
    this.logWithException(level = level, message = message, error = error)
}

/**
 * Log a message with the given level, tagged with the receiver's class name.
 *
 * @param level The [Logger.Level] of the log.
 * @param message The string message of the log.
 * @param error The optional throwable.
 */
internal fun Any.logWithException(level: Logger.Level, message: String, error: Throwable? = null) {
    // The tag is the receiver's simple class name. It is empty for anonymous classes and is later
    // cut to 23 characters.
    Logger.log(
        level = level,
        tag = this::class.java.simpleName,
        message = message,
        error = error,
    )
}

/** The short form of [logWithException] that QuaviTroSDK uses. */
internal fun Any.log(level: Logger.Level, message: String, error: Throwable? = null) =
    logWithException(level, message, error)

/** Logs for [sender], tagged with its class name. */
@JvmName("logWithExceptionFrom")
internal fun logWithException(sender: Any, level: Logger.Level, message: String, throwable: Throwable? = null) =
    sender.logWithException(level, message, throwable)

/** Logs for [sender], tagged with its class name. */
@JvmName("logMessageFrom")
internal fun logMessage(sender: Any, level: Logger.Level, message: String, throwable: Throwable? = null) =
    sender.logWithException(level, message, throwable)
