/*
 * Serves tokens by delegating to TokenRepository under a coroutine Mutex, so concurrent callers
 * check and refresh the cached token one at a time.
 */
package com.zendevia.authentication.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.Token
import com.zendevia.authentication.internal.repo.TokenRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AuthenticatorImpl(
    private val tokenRepository: TokenRepository,
) : Authenticator {

    private val mutex = Mutex()

    override suspend fun getRefreshedToken(): Token {
        return mutex.withLock {
            // A null from the repository, meaning no stored or fetched token, becomes
            // Token.invalidToken, so callers never receive null.
            tokenRepository.getToken() ?: Token.invalidToken
        }
    }
}
