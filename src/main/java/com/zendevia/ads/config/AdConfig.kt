package com.zendevia.ads.config

import com.google.gson.annotations.SerializedName

/** The ad settings the backend sends for an app, channel or playlist. */
internal data class AdConfig(
    @SerializedName("placements") val placements: List<Placement>?,
    @SerializedName("duplicate_tracking") val duplicateTracking: Boolean?,
)

/** Where ads go ("preroll", "interstitial" or "rm_infeed") and their tags. */
internal data class Placement(
    @SerializedName("placement_type") val placementType: String,
    @SerializedName("ad_tags") val adTags: List<AdTag>,
    @SerializedName("positions") val positions: List<Double>?,
    @SerializedName("initial_offset") val initialOffset: Int?,
    @SerializedName("ad_video_interval") val adVideoInterval: Int?,
)

/** A VAST tag, inserted by the player ("CSAI") or by the SDK ("FWAI"). */
internal data class AdTag(
    @SerializedName("ad_insertion_method") val adInsertionMethod: String,
    @SerializedName("ad_tag") val adTag: String,
)

internal data class ParsingXmlResponse(val type: VastType, val value: String)

/** An ad tag's answer: ads, a tag to follow, or nothing usable. */
internal enum class VastType { VALID, REDIRECT, INVALID }

/** The kinds of ad tag answers, by the root element that marks them. */
internal enum class XmlFormat(val value: String) {
    VAST("<VAST"),
    VMAP("<VMAP"),
    GOOGLE_CUSTOM("<Playlist"),
    UNKNOW(""),
}
