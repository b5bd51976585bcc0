package com.zendevia.feed

import com.zendevia.logger.DefaultLogWriter

open class FeedLogger(override val tag: String = "Feed") : DefaultLogWriter {
    fun e(message: String, throwable: Throwable) = e(message, exception = throwable)
}

/** The log of the feed's livestream status channel. */
class FeedWebSocketLoggerImpl : FeedLogger("FeedWebSocket")
