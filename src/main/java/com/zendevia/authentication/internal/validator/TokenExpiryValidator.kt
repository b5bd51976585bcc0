/*
 * Decides whether an access token is still usable by comparing the current epoch milliseconds with
 * the result's accessTokenExpireTimeStamp, logging each check.
 */
package com.zendevia.authentication.internal.validator

import com.zendevia.authentication.internal.TokenResult
import com.zendevia.authentication.internal.log.AuthLogger
import java.util.Calendar

internal class TokenExpiryValidator(private val logger: AuthLogger) : TokenValidator {

    override fun isAccessTokenValid(result: TokenResult?): Boolean {

        result?.let {
            val nowDate = Calendar.getInstance().time
            logger.v(tokenExpireTimeStamp = TokenExpiryLog(nowDate.time, it))
            // The comparison is strict, so the token is already invalid at its exact expiry
            // millisecond; a null result is invalid too.
            if (nowDate.time < it.accessTokenExpireTimeStamp) {
                return true
            }
        }
        return false
    }
}
