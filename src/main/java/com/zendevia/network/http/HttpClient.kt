package com.zendevia.network.http

interface HttpClient {
    suspend fun execute(request: HttpRequest): RequestState

    fun executeBlocking(httpRequest: HttpRequest): RequestState
}

/** Where relative request paths go, and the client's log. */
interface HttpClientConfigProvider {
    val baseUrl: String
    val logger: HttpClientLogger
}

interface HttpClientLogger {
    fun v(message: String)

    fun w(message: String, throwable: Throwable)

    fun e(message: String, throwable: Throwable)
}

/** A request's outcome: the body of a 2xx answer, or what failed (the HTTP status, -1 when none came). */
sealed class RequestState {
    data class Success(val value: String) : RequestState()

    data class Error(val e: Exception, val code: Int = -1, val errorMessage: String = "") : RequestState() {
        val message get() = errorMessage
    }
}
