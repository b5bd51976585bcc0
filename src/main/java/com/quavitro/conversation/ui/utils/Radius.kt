package com.quavitro.conversation.ui.utils

/** The corner radii of a bubble, in pixels. */
data class Radius(val topLeft: Int, val topRight: Int, val bottomLeft: Int, val bottomRight: Int) {
    fun bottomLeft(): Float = bottomLeft.toFloat()

    fun bottomRight(): Float = bottomRight.toFloat()
}
