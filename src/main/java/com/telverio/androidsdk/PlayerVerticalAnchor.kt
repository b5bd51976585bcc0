package com.telverio.androidsdk

/**
 * How the player content is anchored vertically over the screen.
 */
public enum class PlayerVerticalAnchor {
    /**
     * Declaration order fixes each constant's ordinal.
     */
    TOP, BOTTOM, CENTER
}
