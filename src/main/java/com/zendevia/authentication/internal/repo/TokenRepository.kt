/*
 * Returns the current token, reusing the one cached as JSON in local key-value storage while the
 * access-token validator accepts it, and otherwise fetching from the remote source and caching the
 * result. getToken reads and parses the cache, picks a refresh token if refreshTokenValidator
 * accepts it, fetches, maps the outcome through handleRemoteResult, and writes the new JSON or an
 * empty string back. createToken then turns a TokenResult into a Token with a bearer prefix, user
 * agent, session id and an ordered locale list.
 */
package com.zendevia.authentication.internal.repo

import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.authentication.Token
import com.zendevia.authentication.internal.TokenResult
import com.zendevia.authentication.internal.log.AuthLogger
import com.zendevia.authentication.internal.repo.local.LocalTokenService
import com.zendevia.authentication.internal.repo.remote.EmptyTokenResult
import com.zendevia.authentication.internal.repo.remote.GeneralError
import com.zendevia.authentication.internal.repo.remote.RemoteAccessDenied
import com.zendevia.authentication.internal.repo.remote.RemoteTokenDataSource
import com.zendevia.authentication.internal.repo.remote.RemoteTokenResult
import com.zendevia.authentication.internal.repo.remote.RemoteTokenSuccess
import com.zendevia.authentication.internal.validator.TokenValidator
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.logger.LogTarget
import com.zendevia.useragent.UserAgentInfoHelper
import com.zendevia.utility.EnvironmentInfoProvider

internal class TokenRepository(
    private val localTokenService: LocalTokenService,
    private val remoteTokenService: RemoteTokenDataSource,
    private val accessTokenValidator: TokenValidator,
    private val userAgentInfoHelper: UserAgentInfoHelper,
    private val authenticatorConfigProvider: AuthenticatorConfigProvider,
    private val refreshTokenValidator: TokenValidator,
    private val logger: AuthLogger,
    private val environmentInfoProvider: EnvironmentInfoProvider,
    private val localeProvider: LocaleProvider,
) {
    suspend fun getToken(): Token? {
        // Read the cached token from local storage
        val storedJson = localTokenService.keyValueStorage.getString("9a99e1cd-e133-4ca0-9157-1ea7832340c5")
        localTokenService.logger.v("LocalTokenService -> $storedJson")
        // An empty stored string means nothing is cached, so parsing only runs on non-empty text.
        var localToken: TokenResult? = if (storedJson.length > 0) {
            val parsed: TokenResult? = localTokenService.jsonParser.fromJson(storedJson, TokenResult::class.java)
            localTokenService.logger.v("LocalTokenService -> $parsed")
            parsed
        } else {
            null
        }

        // The cached token is returned unchanged unless the validator rejects it; only a rejection
        // leads to a remote fetch and a cache write.
        if (accessTokenValidator.isAccessTokenValid(localToken).not()) {

            // if accessToken is not valid, check refresh token is valid or not
            val refreshToken = if (refreshTokenValidator.isAccessTokenValid(localToken)) {
                localToken?.refreshToken
            } else {
                null
            }

            // Fetch new token from remote
            val result = remoteTokenService.fetchToken(refreshToken)
            localToken = handleRemoteResult(result)
            // A failed fetch stores an empty string, which the next call reads as no cache, so the
            // stale token is dropped.
            localTokenService.keyValueStorage.setValue(
                "9a99e1cd-e133-4ca0-9157-1ea7832340c5",
                localToken?.toJson() ?: ""
            )
        }
        return localToken?.let { createToken(it) }
    }

    private suspend fun handleRemoteResult(result: RemoteTokenResult): TokenResult? {
        return when (result) {
            is RemoteAccessDenied -> {
                // The retried result goes through the same mapping, so its success, denial or
                // error is handled like a first attempt.
                if (result.refreshTokenFailed) {
                    // If the refresh token has failed, call again without sending refresh token and return the result
                    val newResult = remoteTokenService.fetchToken(null)
                    handleRemoteResult(newResult)
                } else {
                    // Only this message is marked with LogTarget.EXTERNAL; the other errors are
                    // logged without a target.
                    logger.e("Fetching token failed, you don't have access to ACME eco-system. Please check the host app credentials.", LogTarget.EXTERNAL)
                    null
                }
            }
            is EmptyTokenResult -> {
                logger.e("Fetching token failed, status code was 200, but got null body")
                null
            }
            is GeneralError -> {
                logger.e("Fetching token failed, code: ${result.code} - message: ${result.message}")
                null
            }
            is RemoteTokenSuccess -> result.successResult
        }
    }

    internal fun createToken(result: TokenResult): Token {
        val systemLocales = environmentInfoProvider.getSystemCommaSeparatedLocales()
        // Underscores become hyphens, for example en_US becomes en-US, so the preferred locale can
        // match entries in the system list.
        val preferredLocale = localeProvider.getLocale().toString().replace('_', '-')
        // With system list "en-US,de-DE" and preferred "de-DE", the filter keeps ["en-US"] and
        // sortedLocales is "de-DE,en-US". Only exact matches are removed, and an empty system list
        // yields "de-DE,".
        val locales = systemLocales.split(",").filter { !it.equals(preferredLocale) }
        val sortedLocales = "$preferredLocale," + locales.joinToString(",")

        // A null encodedUserId becomes an empty userIdToken.
        return Token(
            accessToken = "bearer: ${result.accessToken}",
            userAgent = userAgentInfoHelper.getUserAgentInfo(),
            sessionId = authenticatorConfigProvider.getSessionId(),
            userIdToken = result.encodedUserId ?: "",
            locale = sortedLocales
        )
    }
}
