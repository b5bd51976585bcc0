/*
 * Logger for authentication under the "Authentication" tag. Its v overload passes an expiry
 * check's message builder as the log function.
 */
package com.zendevia.authentication.internal.log

import com.zendevia.authentication.internal.validator.TokenExpiryLog
import com.zendevia.logger.DefaultLogWriter

internal class AuthLogger : DefaultLogWriter {
    override val tag = "Authentication"

    fun v(tokenExpireTimeStamp: TokenExpiryLog) = v(function = tokenExpireTimeStamp)
}
