package com.quavitro.conversation.sdk.feature.logger

/**
 * Log a message with the given level, tagged with the receiver's class name.
 *
 * @param level The [Logger.Level] of the log.
 * @param message The string message of the log.
 */
internal fun Any.logMessage(level: Logger.Level, message: String) {
    this.logWithException(level = level, message = message, error = null)
}

/**
 * Log a message with the given level, tagged with the receiver's class name.
 *
 * @param level The [Logger.Level] of the log.
 * @param message The string message of the log.
 * @param error The optional throwable.
 */
internal fun Any.logWithException(level: Logger.Level, message: String, error: Throwable?) {
    // The tag is the receiver's simple class name. It is empty for anonymous classes and is later
    // cut to 23 characters.
    Logger.log(
        level = level,
        tag = this::class.java.simpleName,
        message = message,
        error = error,
    )
}
