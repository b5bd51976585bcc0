package com.telverio.androidsdk

/**
 * Orientation of card components.
 */
enum class CardOrientation {
    /** List of cards */
    LINEAR,
    /** Grid of cards */
    GRID
}
