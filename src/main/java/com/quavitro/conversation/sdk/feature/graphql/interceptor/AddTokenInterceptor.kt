/*
 * Reads the stored visitor JWT anew on each request, so a token saved later is used without
 * rebuilding the client.
 */
package com.quavitro.conversation.sdk.feature.graphql.interceptor

import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * OkHttp [Interceptor] that adds the token in the authorization header
 */
internal class AddTokenInterceptor : Interceptor {
    /**
     * header() replaces any Authorization value already on the request, so only this bearer value
     * is sent.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request()
            .newBuilder()
            .header(
                "Authorization",
                "Bearer ${PreferencesAccessor.getItem(
                    PreferenceItem.VISITOR_JWT_TOKEN,
                    ""
                )}"
            )
            .build()
    )
}
