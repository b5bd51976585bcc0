/*
 * Supplies the HTTP client with its base URL and a logger created from this same provider
 * instance.
 */
package com.zendevia.sdk.internal

import com.zendevia.network.http.HttpClientConfigProvider
import com.zendevia.network.http.HttpClientLogger

internal data class DefaultHttpClientConfigProvider(
    override val baseUrl: String
) : HttpClientConfigProvider {

    override val logger: HttpClientLogger = DefaultHttpClientLogger(this)
    private val requestConfig: () -> Unit = {}
}
