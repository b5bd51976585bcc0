/*
 * Rewrites every outgoing OkHttp request with an Accept header that lists the vendor preview media
 * types, then passes it down the chain.
 */
package com.quavitro.conversation.sdk.feature.graphql.interceptor

import okhttp3.Interceptor
import okhttp3.Response

internal class AddPreviewInterceptor : Interceptor {
    /**
     * header() replaces any Accept value already set, and joinToString joins the types with ", "
     * into one comma-separated value, so the request sends a single combined Accept header.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request()
            .newBuilder()
            .header(
                "Accept",
                listOf(
                    "application/vnd.quavitro.engagement-preview+json",
                    "application/vnd.quavitro.get-conversation-preview+json",
                    "application/vnd.quavitro.mobile-sdk-preview+json",
                    "application/vnd.quavitro.search-closed-conversations-preview+json",
                    "application/vnd.quavitro.unified-sdk-preview+json",
                    "application/vnd.quavitro.visitor-authenticate-preview+json",
                    "application/vnd.quavitro.visitor-conversation-custom-data-preview+json",
                    "application/vnd.quavitro.visitor-profile-preview+json"
                ).joinToString()
            )
            .build()
    )
}
