package com.zendevia.environmentsettings

import com.google.gson.annotations.SerializedName

data class EnvironmentConfig(
    val multiStream: MultiStreamConfig,
    val commerceTracking: CommerceTrackingConfig,
    val eventTracking: EventTrackingConfig,
) {
    val multiStreamConfig get() = multiStream
    val commerceTrackingConfig get() = commerceTracking
    val eventTrackingConfig get() = eventTracking

    /** A stored copy read back may lack parts (Gson leaves what is missing null). */
    fun isValid() = listOf<Any?>(multiStream, commerceTracking, eventTracking, eventTracking?.eventBlockList, eventTracking?.eventAllowList)
        .all { it != null }
}

/** Multi-host livestreams: the video engine's app id, and the tile layouts for each number of streams. */
data class MultiStreamConfig(
    val agoraAppId: String,
    val streamsAndLayouts: Map<Int, List<MultiStreamConfigLayout>>,
) {
    val appId get() = agoraAppId
    val layouts get() = streamsAndLayouts
}

/** One tile, as fractions of the player's size. */
data class MultiStreamConfigLayout(val height: Double, val width: Double, val xAxis: Double, val yAxis: Double)

/** Event names ("*" for any run of characters) that are blocked, and those allowed despite a block. */
data class EventTrackingConfig(
    @SerializedName("event_block_list") val eventBlockList: List<String>,
    @SerializedName("event_allow_list") val eventAllowList: List<String>,
)

data class CommerceTrackingConfig(
    @SerializedName("engagement_tracking_expiration_hours") val engagementTrackingExpirationHours: Int,
    @SerializedName("engagement_tracking_block_list") val engagementTrackingBlockList: List<String>,
    @SerializedName("engagement_tracking_allow_list") val engagementTrackingAllowList: List<String>,
    @SerializedName("traffic_source_tracking_expiration_hours") val trafficSourceTrackingExpirationHours: Long,
    @SerializedName("traffic_source_tracking_keys") val trafficSourceTrackingKeys: List<String>,
)
