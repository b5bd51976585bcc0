/*
 * Logger for the ads code under the "Ads" tag. Its shorthands pass an error or a message function
 * to the base writer's named parameters.
 */
package com.zendevia.ads.internal.log

import com.zendevia.logger.DefaultLogWriter
import com.zendevia.logger.LogTarget

internal class AdLogger : DefaultLogWriter {
    override val tag = "Ads"

    fun e(message: String, error: Throwable?) = e(message, exception = error)

    fun d(message: () -> String, logTarget: LogTarget) = d(logTarget, function = message)
}
