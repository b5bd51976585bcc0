/*
 * Builds a copy of each request with one extra fixed header and passes it on down the chain.
 */
package com.quavitro.conversation.sdk.feature.graphql.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * OkHttp [Interceptor] that adds the SDK version in the header
 */
internal class AddVersionInterceptor : Interceptor {
    /**
     * addHeader appends rather than replaces, so a request already carrying this header sends it
     * twice.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request()
            .newBuilder()
            .addHeader(
                "X-QUAVITRO-MOBILE-SDK-VERSION",
                "2.13.1-rnbackport"
            )
            .build()
    )
}
