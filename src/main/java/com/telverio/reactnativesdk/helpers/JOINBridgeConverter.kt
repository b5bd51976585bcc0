/*
 * Translates the React Native props map into JOIN SDK configuration objects: stories init data,
 * player appearance, bubble appearance, and card grid or list appearance. Each converter starts
 * from the SDK's default object and overrides only the fields whose key is present, so absent
 * props keep SDK defaults. Colors go through convertColor and fonts through
 * createTypefaceFromAsset. A fixed fallback is used when a present key reads as null.
 * convertToCardConfiguration picks between the grid and list converters, which share most keys.
 */
package com.telverio.reactnativesdk.helpers

import android.content.Context
import android.graphics.Color
import com.facebook.react.bridge.ReadableMap
import com.telverio.androidsdk.CardConfiguration
import com.telverio.androidsdk.CardGridConfiguration
import com.telverio.androidsdk.CardListConfiguration
import com.telverio.androidsdk.BubbleConfiguration
import com.telverio.androidsdk.CardOrientation
import com.telverio.androidsdk.CardSize
import com.telverio.androidsdk.CardSizeType
import com.telverio.androidsdk.JOINStoriesInit
import com.telverio.androidsdk.PlayerConfiguration
import com.telverio.androidsdk.PlayerStandaloneAnimationOrigin
import com.telverio.androidsdk.PlayerVerticalAnchor

/**
 * Missing keys fall back to an empty alias, an empty parameter map and maxStories of -1. A present
 * but null alias also becomes empty.
 */
fun convertToStoriesInit(props: ReadableMap): JOINStoriesInit {
    return JOINStoriesInit(
        alias = if(props.hasKey("alias")) props.getString("alias").orEmpty() else "",
        customParameters = if(props.hasKey("customParameters")) toMap(props.getMap("customParameters")) else mapOf(),
        maxStories = if(props.hasKey("maxStories")) props.getInt("maxStories") else -1
    )
}

/**
 * Each present key overrides one PlayerConfiguration field. A null string for a color or enum key
 * uses the hard-coded fallback in that branch instead, for example a null playerVerticalAnchor
 * becomes TOP.
 */
fun convertToPlayerConfiguration(props: ReadableMap): PlayerConfiguration {
    val configuration = PlayerConfiguration()

    if (props.hasKey("playerBackgroundColor"))
        configuration.apply { playerBackgroundColor = props.getString("playerBackgroundColor")?.convertColor() ?: 0 }

    if (props.hasKey("playerVerticalAnchor"))
        configuration.apply {
            playerVerticalAnchor = props.getString("playerVerticalAnchor")?.let {
                getVerticalAnchor(it)
            } ?: PlayerVerticalAnchor.TOP
        }

    // Numeric player values are passed on as raw ints, and no unit conversion happens here.
    if (props.hasKey("playerCornerRadius"))
        configuration.apply { playerCornerRadius = props.getInt("playerCornerRadius") }

    if (props.hasKey("playerHorizontalMargins"))
        configuration.apply { playerHorizontalMargins = props.getInt("playerHorizontalMargins") }

    if (props.hasKey("playerProgressBarFillColor"))
        configuration.apply { playerProgressBarFillColor = props.getString("playerProgressBarFillColor")?.convertColor() ?: Color.WHITE }

    if (props.hasKey("playerProgressBarRadius"))
        configuration.apply { playerProgressBarRadius = props.getInt("playerProgressBarRadius") }

    if (props.hasKey("playerProgressBarDefaultColor"))
        configuration.apply { playerProgressBarDefaultColor = props.getString("playerProgressBarDefaultColor")?.convertColor() ?: Color.parseColor("#80FFFFFF") }

    if (props.hasKey("playerProgressBarThickness"))
        configuration.apply { playerProgressBarThickness = props.getInt("playerProgressBarThickness") }

    if (props.hasKey("playerStandaloneAnimationOrigin"))
        configuration.apply {
            playerStandaloneAnimationOrigin = props.getString("playerStandaloneAnimationOrigin")?.let {
                getAnimationOrigin(it)
            } ?: PlayerStandaloneAnimationOrigin.BOTTOM
        }

    return configuration
}

/**
 * Unlike the card converters, a present fontName assigns the typeface result to labelFont
 * directly, without skipping a null result.
 */
fun convertToBubbleConfiguration(context: Context?, props: ReadableMap): BubbleConfiguration {
    val configuration = BubbleConfiguration()

    if (props.hasKey("withLabel"))
        configuration.apply { showLabel = props.getBoolean("withLabel") }

    if (props.hasKey("labelColor"))
        configuration.apply { this.labelColor = props.getString("labelColor")?.convertColor() ?: Color.TRANSPARENT }

    if(props.hasKey("fontName"))
        configuration.apply { labelFont = createTypefaceFromAsset(context, props.getString("fontName").orEmpty()) }

    if (props.hasKey("labelSize"))
        // labelSize arrives as a JavaScript number, so it is read as a double and narrowed to
        // Float.
        configuration.apply { labelFontSize = props.getDouble("labelSize").toFloat() }

    if (props.hasKey("hasPlayButton"))
        configuration.apply { showPlayButton = props.getBoolean("hasPlayButton") }

    if (props.hasKey("spacing"))
        configuration.apply { thumbViewSpacing = props.getInt("spacing") }

    // bubbleSize is stored as the thumb view size and spacing as thumbViewSpacing, both as raw
    // ints with no dp conversion here.
    if (props.hasKey("bubbleSize"))
        configuration.apply { thumbViewSize = props.getInt("bubbleSize") }


    if (props.hasKey("storyViewedIndicatorColor"))
        configuration.apply {
            this.storyViewedIndicatorColor = props.getString("storyViewedIndicatorColor")?.convertColor() ?: Color.TRANSPARENT
        }

    // Each array entry is turned into a string and converted to a color int, and a null array
    // yields an empty IntArray. For example, ["#FF0000", "#00FF00"] becomes two color ints in the
    // same order.
    if (props.hasKey("loaderColors"))
        configuration.apply {
            this.loaderColors = props.getArray("loaderColors")?.toArrayList()?.map {
                it.toString().convertColor()
            }?.toIntArray() ?: intArrayOf()
        }

    if (props.hasKey("loaderWidth"))
        configuration.apply { this.loaderWidth = props.getInt("loaderWidth") }

    return configuration
}

/**
 * The orientation string must exactly match a CardOrientation constant name, because enum valueOf
 * throws IllegalArgumentException otherwise. A null string defaults to GRID. Only LINEAR selects
 * the list converter; every other constant selects the grid one.
 */
fun convertToCardConfiguration(context: Context?, props: ReadableMap): CardConfiguration =
    when (CardOrientation.valueOf(props.getString("orientation") ?: "GRID")) {
        CardOrientation.LINEAR -> {
            convertToCardListConfiguration(context, props)
        }
        else -> {
            convertToCardGridConfiguration(context, props)
        }
    }
fun convertToCardGridConfiguration(context: Context?, props: ReadableMap): CardGridConfiguration {
    val configuration = CardGridConfiguration()

    if (props.hasKey("withLabel"))
        configuration.apply { showLabel = props.getBoolean("withLabel") }

    if (props.hasKey("labelColor"))
        configuration.apply { this.labelColor = props.getString("labelColor")?.convertColor() ?: Color.TRANSPARENT }

    if(props.hasKey("fontName"))
        // The font is set only when a typeface is returned, so a null result leaves the default
        // label font in place.
        createTypefaceFromAsset(context, props.getString("fontName").orEmpty())?.let {
            configuration.apply { labelFont = it }
        }

    if (props.hasKey("labelSize"))
        configuration.apply { labelFontSize = props.getDouble("labelSize").toFloat() }

    if (props.hasKey("hasPlayButton"))
        configuration.apply { showPlayButton = props.getBoolean("hasPlayButton") }

    if (props.hasKey("cardElevation"))
        configuration.apply { cardElevation = props.getInt("cardElevation") }

    if (props.hasKey("cardRadius"))
        configuration.apply { cardRadius = props.getInt("cardRadius") }

    if (props.hasKey("hasOverlay"))
        configuration.apply { showOverlay = props.getBoolean("hasOverlay") }

    if (props.hasKey("spacing"))
        configuration.apply { spacing = props.getInt("spacing") }

    // column and cardSize are read only in the grid converter; the list converter ignores them.
    if (props.hasKey("column"))
        configuration.apply {
            numberOfColumns = props.getInt("column")
        }

    if (props.hasKey("cardSize"))
        // cardSize becomes a fixed height. For example, 180.0 from JavaScript becomes
        // CardSize(type = Fixed, value = 180f).
        configuration.apply { cardHeight = CardSize(type = CardSizeType.Fixed, value = props.getDouble("cardSize").toFloat()) }

    return configuration
}


/**
 * Reads the same shared keys as the grid converter (label, play button, elevation, radius, overlay
 * and spacing) with the same null fallbacks.
 */
fun convertToCardListConfiguration(context: Context?, props: ReadableMap): CardListConfiguration {
    val configuration = CardListConfiguration()

    if (props.hasKey("withLabel"))
        configuration.apply { showLabel = props.getBoolean("withLabel") }

    if (props.hasKey("labelColor"))
        configuration.apply { this.labelColor = props.getString("labelColor")?.convertColor() ?: Color.TRANSPARENT }

    if(props.hasKey("fontName"))
        createTypefaceFromAsset(context, props.getString("fontName").orEmpty())?.let {
            configuration.apply { labelFont = it }
        }

    if (props.hasKey("labelSize"))
        configuration.apply { labelFontSize = props.getDouble("labelSize").toFloat() }

    if (props.hasKey("hasPlayButton"))
        configuration.apply { showPlayButton = props.getBoolean("hasPlayButton") }

    if (props.hasKey("cardElevation"))
        configuration.apply { cardElevation = props.getInt("cardElevation") }

    if (props.hasKey("cardRadius"))
        configuration.apply { cardRadius = props.getInt("cardRadius") }

    if (props.hasKey("hasOverlay"))
        configuration.apply { showOverlay = props.getBoolean("hasOverlay") }

    if (props.hasKey("spacing"))
        configuration.apply { spacing = props.getInt("spacing") }

    return configuration
}
