package com.zendevia.feed.internal

import com.zendevia.feed.fullscreen.FullscreenStateController
import com.zendevia.feed.fullscreen.FullscreenStateHolder

/**
 * Used internally to hold and control which item is shown fullscreen
 *
 */
internal class FullscreenStateStore : FullscreenStateHolder, FullscreenStateController {
    private var fullscreenId: String? = null

    /**
     * A null id never matches, even when nothing is fullscreen; setFullscreen(null) clears the
     * state.
     */
    override fun isFullscreen(id: String?): Boolean = fullscreenId?.let { it == id } ?: false

    override fun setFullscreen(id: String?) {
        fullscreenId = id
    }
}
