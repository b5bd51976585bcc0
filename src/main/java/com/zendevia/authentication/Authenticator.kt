package com.zendevia.authentication

interface Authenticator {
    /** The token to sign requests with, fetched or refreshed when the cached one has expired; [Token.invalidToken] when none can be had. */
    suspend fun getRefreshedToken(): Token
}

/** How the SDK signs in to its backend: the host app's client id, the guest user and the host's own user id. */
interface AuthenticatorConfigProvider {
    fun getClientId(): String

    /** The guest user's id, made once and kept. */
    fun getUserId(): String

    fun getHostUserId(): String?

    fun getSessionId(): String
}
