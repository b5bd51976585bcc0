package com.telverio.androidsdk

/**
 * Unified dimensions type for both width and height of cards.
 */
data class CardSize(
    var type: CardSizeType,
    var value: Float
)
