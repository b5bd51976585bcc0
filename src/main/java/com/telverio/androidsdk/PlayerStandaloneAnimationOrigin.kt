/*
 * Six origin points from which the standalone player's animation can start.
 */
package com.telverio.androidsdk

enum class PlayerStandaloneAnimationOrigin {
    TOP_LEFT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT, TOP, TOP_RIGHT
}
