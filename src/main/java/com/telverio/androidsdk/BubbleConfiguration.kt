/*
 * Holds display settings for a bubble: label, thumbnail size and spacing, loader colours and
 * width, viewed-indicator colour and play button, all as mutable properties. equals and hashCode
 * are written out so that loaderColors, an IntArray, is compared and hashed by its contents; the
 * generated versions would compare the array by reference.
 */
package com.telverio.androidsdk

import android.graphics.Color
import android.graphics.Typeface

data class BubbleConfiguration(
    var showLabel : Boolean =  true,
    var labelFont:Typeface? = Typeface.DEFAULT,
    var labelColor:Int = Color.BLACK,
    var labelFontSize:Float = 12f,
    var thumbViewSpacing: Int = 12,
    var thumbViewSize :Int = 74,
    var loaderColors :IntArray = intArrayOf(Color.parseColor("#D9222D"), Color.parseColor("#FFA800")),
    var loaderWidth : Int = 2,
    var storyViewedIndicatorColor : Int = Color.GRAY,
    var showPlayButton:Boolean = true
) {
    // Compares loaderColors by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals a
        // BubbleConfiguration.
        if (javaClass != other?.javaClass) return false

        other as BubbleConfiguration

        if (showLabel != other.showLabel) return false
        if (labelFont != other.labelFont) return false
        if (labelColor != other.labelColor) return false
        if (labelFontSize != other.labelFontSize) return false
        if (thumbViewSpacing != other.thumbViewSpacing) return false
        if (thumbViewSize != other.thumbViewSize) return false
        // Two configurations holding separately created arrays with the same colours in the same
        // order count as equal.
        if (!loaderColors.contentEquals(other.loaderColors)) return false
        if (loaderWidth != other.loaderWidth) return false
        if (storyViewedIndicatorColor != other.storyViewedIndicatorColor) return false
        if (showPlayButton != other.showPlayButton) return false

        return true
    }

    /**
     * Follows equals field by field, so equal objects get equal hashes; since every field is a
     * var, changing one alters the hash of an object already stored as a key.
     */
    override fun hashCode(): Int {
        var result = showLabel.hashCode()
        result = 31 * result + (labelFont?.hashCode() ?: 0)
        result = 31 * result + labelColor
        result = 31 * result + labelFontSize.hashCode()
        result = 31 * result + thumbViewSpacing
        result = 31 * result + thumbViewSize
        // contentHashCode matches the contentEquals check above, keeping hashCode consistent with
        // equals.
        result = 31 * result + loaderColors.contentHashCode()
        result = 31 * result + loaderWidth
        result = 31 * result + storyViewedIndicatorColor
        result = 31 * result + showPlayButton.hashCode()
        return result
    }
}
