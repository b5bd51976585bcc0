/*
 * Gives each implementer level helpers that need only a tag; every call goes straight to
 * Logger.log, with LogTarget.LOCAL unless another target is passed.
 */
package com.zendevia.logger

/** A tagged writer to [Logger], one pair of methods per level: with the message, or a function making it. */
interface DefaultLogWriter {
    /**
     * Sent as the tag of every line, so it reaches both the device log and each appender's filter.
     */
    val tag: String

    /**
     * The function is invoked before Logger.log on every call, so its message is built even when
     * no appender accepts the line; a trailing lambda selects these overloads.
     */
    fun v(target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null, function: () -> String) =
        Logger.log(LogLevel.VERBOSE, target, tag, function(), exception)

    fun d(target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null, function: () -> String) =
        Logger.log(LogLevel.DEBUG, target, tag, function(), exception)

    fun i(target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null, function: () -> String) =
        Logger.log(LogLevel.INFO, target, tag, function(), exception)

    fun w(target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null, function: () -> String) =
        Logger.log(LogLevel.WARN, target, tag, function(), exception)

    fun e(target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null, function: () -> String) =
        Logger.log(LogLevel.ERROR, target, tag, function(), exception)

    /**
     * wtf maps to LogLevel.ASSERT, the highest priority.
     */
    fun wtf(target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null, function: () -> String) =
        Logger.log(LogLevel.ASSERT, target, tag, function(), exception)

    /**
     * A plain string as the first argument selects this group; target and exception then follow it
     * by name or position.
     */
    fun v(message: String, target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null) =
        Logger.log(LogLevel.VERBOSE, target, tag, message, exception)

    fun d(message: String, target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null) =
        Logger.log(LogLevel.DEBUG, target, tag, message, exception)

    fun i(message: String, target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null) =
        Logger.log(LogLevel.INFO, target, tag, message, exception)

    fun w(message: String, target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null) =
        Logger.log(LogLevel.WARN, target, tag, message, exception)

    fun e(message: String, target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null) =
        Logger.log(LogLevel.ERROR, target, tag, message, exception)

    fun wtf(message: String, target: LogTarget = LogTarget.LOCAL, exception: Throwable? = null) =
        Logger.log(LogLevel.ASSERT, target, tag, message, exception)
}
