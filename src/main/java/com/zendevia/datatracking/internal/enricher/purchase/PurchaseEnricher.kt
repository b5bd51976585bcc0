/*
 * Adds attribution data to purchase events and passes all other events through untouched. For a
 * purchase, it reads the commerce tracking config, the stored last-engagement time, channel id and
 * video id, and the current traffic sources. It then writes them as properties onto each
 * EngagementRequest in the event's request list, and other request types get nothing. The
 * last-engagement timestamp is attached only while the engagement is still within the configured
 * expiration window.
 */
package com.zendevia.datatracking.internal.enricher.purchase

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.datatracking.internal.commerce.CommerceSettingsRepository
import com.zendevia.datatracking.internal.enricher.Enricher
import com.zendevia.datatracking.internal.request.EngagementRequest
import com.zendevia.utility.TimeHelper
import java.util.concurrent.TimeUnit

internal class PurchaseEnricher(
    private val lastEngagementEventRepository: LastEngagementEventRepository,
    private val commerceSettingsRepository: CommerceSettingsRepository,
    private val timeHelper: TimeHelper,
    private val trafficSourceRepository: TrafficSourceRepository
) : Enricher {

    override suspend fun enrich(event: TrackingEvent) {
        if (event !is TrackingEvent.VisitorEvent.TrackPurchaseEvent) return
        val trackingConfig = commerceSettingsRepository.getCommerceTrackingConfig()
        val expirationMillis = TimeUnit.HOURS.toMillis(trackingConfig.engagementTrackingExpirationHours.toLong())
        // With no stored engagement the time becomes 0, so the sum below is just the window
        // length, the engagement counts as expired and the timestamp is left out.
        val lastEngagementEventMillis = lastEngagementEventRepository.getLastEngagementEventMillis() ?: 0L
        // Example: a 2-hour window is 7,200,000 ms; stored 1,000,000 and now 5,000,000 gives
        // 8,200,000 < 5,000,000, which is false, so the engagement has not expired.
        val engagementExpired = expirationMillis + lastEngagementEventMillis < timeHelper.getNowTimeMillis()
        val lastEngagementChannelId = lastEngagementEventRepository.getLastChannelId()
        val lastEngagementVideoId = lastEngagementEventRepository.getLastVideoId()
        val attributionTimestamp = if (!engagementExpired) {
            timeHelper.millisToIso(lastEngagementEventMillis)
        } else {
            null
        }
        val trafficSources = trafficSourceRepository.getTrafficSources()
        event.requests
            .filterIsInstance<EngagementRequest>()
            .forEach { engagementRequest ->
                if (attributionTimestamp != null) {
                    engagementRequest.putProperty(ATTRIBUTION_TIMESTAMP_KEY, attributionTimestamp)
                }
                trafficSources.forEach { trafficSource ->
                    engagementRequest.putProperty(trafficSource.key, trafficSource.value)
                }
                // Channel and video ids are written whether or not the engagement has expired.
                engagementRequest.putProperty(LAST_ENGAGEMENT_CHANNEL_ID_KEY, lastEngagementChannelId)
                engagementRequest.putProperty(LAST_ENGAGEMENT_VIDEO_ID_KEY, lastEngagementVideoId)
            }
    }

    private companion object {
        const val LAST_ENGAGEMENT_CHANNEL_ID_KEY = "_last_channel_id"
        const val LAST_ENGAGEMENT_VIDEO_ID_KEY = "_last_video_id"
        const val ATTRIBUTION_TIMESTAMP_KEY = "last_engaged_timestamp"
    }
}
