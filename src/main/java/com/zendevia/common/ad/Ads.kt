package com.zendevia.common.ad

import android.graphics.Typeface

/** What a feed's ads are fetched with: attributes added to their VAST tags, and how long to wait for them. */
class AdOption private constructor(val vastAttributes: Map<String, String>?, val adsFetchTimeoutInSeconds: Int?) {
    class Builder {
        private var vastAttributes: Map<String, String>? = null
        private var adsFetchTimeoutInSeconds: Int? = null

        fun vastAttributes(vastAttributes: Map<String, String>?) = apply { this.vastAttributes = vastAttributes }
        fun adsFetchTimeoutInSeconds(seconds: Int) = apply { adsFetchTimeoutInSeconds = seconds }
        fun build() = AdOption(vastAttributes, adsFetchTimeoutInSeconds)
    }
}

enum class AdBadgeTextType { AD, SPONSORED }

/** The badge over ads: its label, colours and typeface, and whether a feed's ad thumbnails show it. */
class AdBadgeOption private constructor(
    val adBadgeLabel: AdBadgeTextType?,
    val adBadgeBackColor: Int?,
    val adBadgeTextColor: Int?,
    val adBadgeTypeface: Typeface?,
    val adBadgeShowOnThumbnails: Boolean?,
) {
    class Builder {
        private var adBadgeLabel: AdBadgeTextType? = null
        private var adBadgeBackColor: Int? = null
        private var adBadgeTextColor: Int? = null
        private var adBadgeTypeface: Typeface? = null
        private var adBadgeShowOnThumbnails: Boolean? = null

        fun adBadgeLabel(label: AdBadgeTextType) = apply { adBadgeLabel = label }
        fun adBadgeBackColor(color: Int) = apply { adBadgeBackColor = color }
        fun adBadgeTextColor(color: Int) = apply { adBadgeTextColor = color }
        fun adBadgeTypeface(typeface: Typeface) = apply { adBadgeTypeface = typeface }
        fun adBadgeShowOnThumbnails(show: Boolean) = apply { adBadgeShowOnThumbnails = show }
        fun build() = AdBadgeOption(adBadgeLabel, adBadgeBackColor, adBadgeTextColor, adBadgeTypeface, adBadgeShowOnThumbnails)
    }
}

/** The ads of an app, channel or playlist: in the player's pages and between a feed's items. */
data class AdSettings(val inVideo: InVideoPagerAdSettings?, val inFeed: InFeedAdSettings?, val duplicateTracking: Boolean) {
    val inFeedAdSettings get() = inFeed

    fun isValidAdConfig() = inVideo != null || inFeed != null
}

/** Ads from one tag placed between a feed's items, at these positions. */
data class InFeedAdSettings(val adTag: String, val positions: List<Number>) {
    val adTagUrl get() = adTag
}

sealed class InVideoPagerAdSettings {
    data class PreRollIma(val vastUrl: String, val fwaiSettings: Interstitial.Fwai?) : InVideoPagerAdSettings()

    sealed class Interstitial : InVideoPagerAdSettings() {
        data class Fwai(val adTag: String, val initialOffset: Int, val adVideoInterval: Int) : Interstitial()
    }
}
