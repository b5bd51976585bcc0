package com.zendevia.videofeed.internal.adapters

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounds a view's four corners. */
internal class RadiusOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) =
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
}

/**
 * Rounds a thumbnail's four corners, or only its top ones when a title is stacked under it (the title's background
 * has the bottom ones).
 */
internal class TitleOutlineProvider(private val allCorners: Boolean, private val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) =
        outline.setRoundRect(0, 0, view.width, view.height + if (allCorners) 0 else radius, radius.toFloat())
}
