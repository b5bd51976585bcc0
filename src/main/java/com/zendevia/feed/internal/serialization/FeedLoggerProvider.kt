/*
 * FeedLoggerProvider looks up the FeedLogger in the global DI scope, and FeedResponseParser
 * forwards raw JSON to parseFeedResponse.
 */
package com.zendevia.feed.internal.serialization

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.feed.FeedLogger

internal class FeedLoggerProvider(private val holder: ParametersHolder) : () -> FeedLogger {
    /**
     * The key has an empty qualifier and the FeedLogger class. If nothing is bound, error throws
     * IllegalStateException naming the type.
     */
    override fun invoke(): FeedLogger =
        GlobalDiScope.provide(createKey("", FeedLogger::class.java), holder) ?: error("No value found for type " + FeedLogger::class.java)
}

internal object FeedResponseParser {
    /**
     * Passes the JSON text and the feed resource through unchanged; any error comes from
     * parseFeedResponse.
     */
    fun parse(jsonString: String, feedResource: com.zendevia.common.feed.FeedResource) = parseFeedResponse(jsonString, feedResource)
}
