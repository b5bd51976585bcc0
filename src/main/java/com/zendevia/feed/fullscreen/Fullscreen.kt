package com.zendevia.feed.fullscreen

/** Which feed item is shown full screen. */
interface FullscreenStateHolder {
    fun isFullscreen(id: String?): Boolean
}

interface FullscreenStateController {
    fun setFullscreen(id: String?)
}
