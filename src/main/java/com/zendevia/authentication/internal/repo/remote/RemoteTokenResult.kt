package com.zendevia.authentication.internal.repo.remote

import com.zendevia.authentication.internal.TokenResult

internal sealed interface RemoteTokenResult

internal data class RemoteTokenSuccess(val successResult: TokenResult) : RemoteTokenResult

/** A 401: [refreshTokenFailed] tells a refused refresh token from refused credentials. */
internal data class RemoteAccessDenied(val refreshTokenFailed: Boolean) : RemoteTokenResult

/** A 200 without a token. */
internal object EmptyTokenResult : RemoteTokenResult
