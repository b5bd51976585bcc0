package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Builds diagnostics pixel requests and holds the IO-backed coroutine scope they are sent from.
 */
internal object PixelRequestBuilder {

    /**
     * Shared IO-backed scope that every pixel send is launched from. As a process-wide object it
     * is not cancelled here, so sends outlive whoever logged them.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Builds an [HttpRequest] for a diagnostics pixel event.
     *
     * @param authenticator for refreshing the token used in request headers
     * @param query map of query parameters to append to the request URL
     */
    suspend fun buildPixelRequest(
        authenticator: Authenticator,
        endpoint: String,
        value: String,
        query: Map<String, String>
    ): HttpRequest =
        HttpRequest.Builder("")
            .fullUrl("${endpoint}dx/$value")
            .queryParameters(query)
            .headers(authenticator.getRefreshedToken().buildHeaders())
            .method(HttpRequest.Method.GET)
            .build()

}
