package com.zendevia.logger

/** Where a log line is meant for: the device log, the remote diagnostics, or the host app's developer. */
enum class LogTarget { LOCAL, REMOTE, EXTERNAL }

enum class LogLevel(val priority: Int) {
    VERBOSE(android.util.Log.VERBOSE),
    DEBUG(android.util.Log.DEBUG),
    INFO(android.util.Log.INFO),
    WARN(android.util.Log.WARN),
    ERROR(android.util.Log.ERROR),
    ASSERT(android.util.Log.ASSERT),
}

/** Takes the log lines its filter accepts. */
interface LogAppender {
    val filter: LogFilter

    fun appendLog(level: LogLevel, tag: String, message: String, throwable: Throwable?)
}

class LogFilter(private val accepts: (LogTarget, LogLevel, String, Throwable?) -> Boolean) {
    fun accepts(target: LogTarget, level: LogLevel, tag: String, throwable: Throwable?) = accepts.invoke(target, level, tag, throwable)
}
