/*
 * Builds an FWVideoFeedPropsModel from a video feed's JSON props. deserialize reads the top level
 * and the ad settings inline. It hands the feed configuration to deserializeFeedConfiguration and
 * the player configuration to FWVideoPlayerConfigModelDeserializer. Every leaf value goes through
 * the private string, int, bool and strings readers, so a missing key or a JSON null yields null.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.FWVideoFeedConfigModel.FWGradientDrawableModel
import com.torbedex.bridge.models.FWVideoFeedConfigModel.FWVideoFeedPlayIconModel
import com.torbedex.bridge.models.FWVideoFeedConfigModel.FWVideoFeedTitleModel
import com.torbedex.bridge.models.enums.FWGradientDrawableOrientation
import com.torbedex.bridge.models.enums.FWVideoFeedMode
import com.torbedex.bridge.models.enums.FWVideoFeedSource
import com.torbedex.bridge.models.enums.FWVideoFeedTitlePosition
import org.json.JSONArray
import org.json.JSONObject

/** Reads a feed's props, keyed by their property names; a missing key becomes null. */
object FWVideoFeedPropsModelDeserializer {
    fun deserialize(responseJson: JSONObject?): FWVideoFeedPropsModel? {
        if (responseJson == null) return null
        // Enum fields pass the string that was read, possibly null, to each enum's deserialize.
        // Dynamic content parameters map each key to the strings of its array, or to an empty list
        // when the value is not an array. VAST attributes keep only the array entries that are
        // objects.
        return FWVideoFeedPropsModel(
            source = FWVideoFeedSource.deserialize(responseJson.string("source")),
            channel = responseJson.string("channel"),
            playlist = responseJson.string("playlist"),
            dynamicContentParameters = responseJson.optJSONObject("dynamicContentParameters")?.let { parameters ->
                parameters.keys().asSequence().associateWith { parameters.optJSONArray(it).strings().orEmpty() }
            },
            hashtagFilterExpression = responseJson.string("hashtagFilterExpression"),
            productIds = responseJson.optJSONArray("productIds").strings(),
            shareUrl = responseJson.string("shareUrl"),
            contentId = responseJson.string("contentId"),
            mode = FWVideoFeedMode.deserialize(responseJson.string("mode")),
            videoFeedConfiguration = responseJson.optJSONObject("videoFeedConfiguration")?.let(::deserializeFeedConfiguration),
            videoPlayerConfiguration = FWVideoPlayerConfigModelDeserializer.deserialize(responseJson.optJSONObject("videoPlayerConfiguration")),
            adConfiguration = responseJson.optJSONObject("adConfiguration")?.let { ads ->
                FWAdConfigurationModel(
                    vastAttributes = ads.optJSONArray("vastAttributes")?.let { list ->
                        (0 until list.length()).mapNotNull { list.optJSONObject(it) }
                            .map { FWAdConfigurationModel.FWVastAttributeModel(it.string("name"), it.string("value")) }
                    },
                    adsFetchTimeout = ads.int("adsFetchTimeout"),
                )
            },
        )
    }

    /**
     * Called only with an object that is present. Nested title, gradient and play icon objects
     * become null when absent, not empty models.
     */
    private fun deserializeFeedConfiguration(json: JSONObject) = FWVideoFeedConfigModel(
        backgroundColor = json.string("backgroundColor"),
        cornerRadius = json.int("cornerRadius"),
        title = json.optJSONObject("title")?.let { title ->
            FWVideoFeedTitleModel(
                hidden = title.bool("hidden"),
                textColor = title.string("textColor"),
                fontSize = title.int("fontSize"),
                numberOfLines = title.int("numberOfLines"),
                backgroundColor = title.string("backgroundColor"),
                gradientDrawable = title.optJSONObject("gradientDrawable")?.let {
                    // Colors stay raw strings, for example ["#FF0000", "#0000FF80"]; no color
                    // parsing happens here.
                    FWGradientDrawableModel(FWGradientDrawableOrientation.deserialize(it.string("orientation")), it.optJSONArray("colors").strings())
                },
                fontInfo = FWFontInfoModelDeserializer.deserialize(title.optJSONObject("fontInfo")),
            )
        },
        titlePosition = FWVideoFeedTitlePosition.deserialize(json.string("titlePosition")),
        playIcon = json.optJSONObject("playIcon")?.let { FWVideoFeedPlayIconModel(it.bool("hidden"), it.int("iconWidth")) },
        showAdBadge = json.bool("showAdBadge"),
        enableAutoplay = json.bool("enableAutoplay"),
        gridColumns = json.int("gridColumns"),
        itemSpacing = json.int("itemSpacing"),
    )

    /**
     * An explicit JSON null counts as absent. Other values are coerced by optString, so the number
     * 12 reads as "12".
     */
    private fun JSONObject.string(key: String) = if (has(key) && !isNull(key)) optString(key) else null
    /**
     * optInt coerces its input: 12.9 reads as 12, "7" as 7, and text that is not a number as 0.
     */
    private fun JSONObject.int(key: String) = if (has(key) && !isNull(key)) optInt(key) else null
    /**
     * optBoolean accepts true and the strings "true" or "false" in any case; any other value reads
     * as false.
     */
    private fun JSONObject.bool(key: String) = if (has(key) && !isNull(key)) optBoolean(key) else null
    /**
     * A missing array gives null, not an empty list, and each entry is read with optString.
     */
    private fun JSONArray?.strings() = this?.let { array -> (0 until array.length()).map { array.optString(it) } }
}
