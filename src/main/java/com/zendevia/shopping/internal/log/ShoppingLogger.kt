/*
 * Logs under the tag "Shopping"; w sends a warning to the given target.
 */
package com.zendevia.shopping.internal.log

import com.zendevia.logger.DefaultLogWriter
import com.zendevia.logger.LogTarget

internal class ShoppingLogger : DefaultLogWriter {
    override val tag = "Shopping"

    fun w(message: String, logTarget: LogTarget) = w(message, target = logTarget)
}
