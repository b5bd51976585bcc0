/*
 * Error result carrying the HTTP status code and message of a failed token request.
 */
package com.zendevia.authentication.internal.repo.remote

internal data class GeneralError(val code: Int, val message: String) : RemoteTokenResult {
    override fun toString(): String = "General(code=$code, message=$message)"
}
