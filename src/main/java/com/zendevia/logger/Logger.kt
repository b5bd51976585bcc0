package com.zendevia.logger

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/** Writes each log line to the device log and hands it to the appenders whose filter takes it. */
object Logger {
    private val appenders = CopyOnWriteArrayList<LogAppender>()

    fun addAppender(appender: LogAppender) {
        appenders += appender
    }

    fun removeAppender(appender: LogAppender) {
        appenders -= appender
    }

    fun log(level: LogLevel, target: LogTarget, tag: String, message: String, throwable: Throwable?) {
        Log.println(level.priority, tag, if (throwable == null) message else "$message\n${Log.getStackTraceString(throwable)}")
        appenders.filter { it.filter.accepts(target, level, tag, throwable) }
            .forEach { it.appendLog(level, tag, message, throwable) }
    }
}
