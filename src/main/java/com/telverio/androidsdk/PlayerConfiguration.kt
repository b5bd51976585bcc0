/*
 * Mutable, defaulted settings for the story player's animation origin, anchoring, background,
 * margins, corners, progress bar and interaction font.
 */
package com.telverio.androidsdk

import android.graphics.Color
import android.graphics.Typeface

/**
 * Every property is a var with a default, so callers can pass only named overrides and change
 * fields later; colors are packed ARGB ints.
 */
data class PlayerConfiguration (
    var playerStandaloneAnimationOrigin: PlayerStandaloneAnimationOrigin = PlayerStandaloneAnimationOrigin.BOTTOM,
    var playerVerticalAnchor: PlayerVerticalAnchor = PlayerVerticalAnchor.TOP,

    var playerBackgroundColor: Int = Color.BLACK,
    var playerHorizontalMargins: Int = 0,
    var playerCornerRadius: Int = 0,

    var playerProgressBarDefaultColor: Int = Color.parseColor("#80FFFFFF"),
    var playerProgressBarFillColor: Int = Color.WHITE,
    var playerProgressBarThickness: Int = 2,
    var playerProgressBarRadius: Int = 6, // fillet radius

    var playerInteractionsFont: Typeface? = Typeface.DEFAULT
)
