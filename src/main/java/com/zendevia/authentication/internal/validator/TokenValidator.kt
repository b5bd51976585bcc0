package com.zendevia.authentication.internal.validator

import com.zendevia.authentication.internal.TokenResult

internal fun interface TokenValidator {
    fun isAccessTokenValid(result: TokenResult?): Boolean
}

/** The log line of an expiry check. */
internal class TokenExpiryLog(private val nowMillis: Long, private val result: TokenResult) : () -> String {
    override fun invoke() =
        "now $nowMillis, access token expires ${result.accessTokenExpireTimeStamp}, refresh token ${result.refreshTokenExpireTimeStamp}"
}

/** Whether the cached token's refresh token can still be exchanged. */
internal class RefreshTokenExpiryValidator : TokenValidator {
    override fun isAccessTokenValid(result: TokenResult?): Boolean =
        result?.refreshToken != null && System.currentTimeMillis() < result.refreshTokenExpireTimeStamp
}
