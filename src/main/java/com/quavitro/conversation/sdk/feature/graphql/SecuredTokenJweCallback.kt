package com.quavitro.conversation.sdk.feature.graphql

import com.quavitro.conversation.sdk.feature.authentication.AuthenticationOption
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Implementation of [AuthenticationOption.JWECallback] that resumes a continuation with the retrieved JWE or the failure.
 */
internal class SecuredTokenJweCallback(private val continuation: Continuation<String?>) : AuthenticationOption.JWECallback {
    /**
     * A continuation may be resumed only once, so a second call to either callback throws
     * IllegalStateException.
     */
    override fun onJWEFailure(e: Exception) {
        continuation.resumeWithException(e)
    }

    override fun onJWERetrieved(jwe: String) {
        continuation.resume(jwe)
    }
}
