/*
 * Declares Retrofit endpoints that POST analytics events as the request body, feed events to
 * stories/ and trigger events to widgets/, each labelled with a plain-text UTF-8 content type.
 */
package com.telverio.androidsdk.internal.data.remote.service

import com.telverio.androidsdk.internal.data.model.AnalyticsFeedValue
import com.telverio.androidsdk.internal.data.model.AnalyticsTriggerValue
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AnalyticsService {

    @Headers("Content-Type: text/plain; charset=utf-8")
    @POST("stories/")
    suspend fun sendFeedEvent(@Body eventName: AnalyticsFeedValue)

    @Headers("Content-Type: text/plain; charset=utf-8")
    @POST("widgets/")
    suspend fun sendTriggerEvent(@Body eventName: AnalyticsTriggerValue)
}
