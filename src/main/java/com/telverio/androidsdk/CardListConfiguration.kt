package com.telverio.androidsdk

import android.graphics.Color
import android.graphics.Typeface

/**
 * Configuration for linear list layout of cards.
 */
data class CardListConfiguration(
    override var cardRadius: Int = 8,
    override var cardElevation: Int = 2,
    override var showPlayButton: Boolean = true,
    override var labelFont: Typeface = Typeface.DEFAULT,
    override var labelColor: Int = Color.WHITE,
    override var labelFontSize: Float = 12f,
    override var showLabel: Boolean = true,
    override var showOverlay: Boolean = true,
    override var spacing: Int = 6,
    var cardWidth: CardSize = CardSize(CardSizeType.Ratio, 9f / 16f)
) : CardConfiguration(CardOrientation.LINEAR, cardRadius, cardElevation, showPlayButton, labelFont, labelColor, labelFontSize, showLabel, showOverlay, spacing)
