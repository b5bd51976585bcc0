/*
 * Applies the end state of an overlay visibility animation. The controller, progress bar, cover
 * image, title and top overlay all become visible or invisible together, and only once the
 * animation has ended.
 */
package com.telverio.androidsdk.internal.ui.feed.content

import android.view.View
import android.view.animation.Animation

/**
 * Shows or hides the player overlay views once the visibility animation has ended.
 */
internal class VisibilityAnimationListener(
    private val isVisible: Boolean,
    private val player: ContentPlayer,
) : Animation.AnimationListener {

    /**
     * No work at the start, so the views keep their current visibility while the animation runs.
     */
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        // INVISIBLE rather than GONE keeps the space of the hidden views, so the layout around
        // them does not shift when they reappear.
        if (!isVisible) {
            player.playerController.visibility = View.INVISIBLE
            player.progressBar.visibility = View.INVISIBLE
            player.coverImage.visibility = View.INVISIBLE
            player.contentTitle.visibility = View.INVISIBLE
            player.topOverlay.visibility = View.INVISIBLE
        } else {
            player.playerController.visibility = View.VISIBLE
            player.progressBar.visibility = View.VISIBLE
            player.coverImage.visibility = View.VISIBLE
            player.contentTitle.visibility = View.VISIBLE
            player.topOverlay.visibility = View.VISIBLE
        }
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
