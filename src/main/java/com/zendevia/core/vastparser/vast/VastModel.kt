package com.zendevia.core.vastparser.vast

/** A VAST document: its ads (a video's pixel configuration is one ad with tracking events and no media). */
data class VastModel(val ads: List<VastAd>) {
    /** The URLs to call when the event (e.g. "start", "complete") happens, impressions for "impression". */
    fun trackingUrls(event: String): List<String> =
        ads.flatMap { if (event == IMPRESSION) it.impressions else it.trackingEvents[event].orEmpty() }

    companion object {
        const val IMPRESSION = "impression"
    }
}

data class VastAd(
    val id: String,
    val title: String?,
    /** From `hh:mm:ss(.mmm)`. */
    val durationMillis: Long?,
    val mediaFiles: List<VastMediaFile>,
    val impressions: List<String>,
    val trackingEvents: Map<String, List<String>>,
    val clickThrough: String?,
)

data class VastMediaFile(val url: String, val type: String?, val width: Int?, val height: Int?)
