/*
 * Writes the HTTP client's verbose, warning and error logs under the HttpClient tag. Each message
 * is prefixed with the base URL that the config provider held when this logger was built.
 */
package com.zendevia.sdk.internal

import com.zendevia.logger.DefaultLogWriter
import com.zendevia.network.http.HttpClientConfigProvider
import com.zendevia.network.http.HttpClientLogger

/** The HTTP client's log, tagged with the base URL it serves. */
internal class DefaultHttpClientLogger(provider: HttpClientConfigProvider) : HttpClientLogger, DefaultLogWriter {
    override val tag = "HttpClient"
    /**
     * Read once, so a later change to the provider's base URL won't show in the prefix.
     */
    private val prefix = provider.baseUrl

    override fun v(message: String) = v(function = { "$prefix: $message" })

    override fun w(message: String, throwable: Throwable) = w("$prefix: $message", exception = throwable)

    override fun e(message: String, throwable: Throwable) = e("$prefix: $message", exception = throwable)
}
