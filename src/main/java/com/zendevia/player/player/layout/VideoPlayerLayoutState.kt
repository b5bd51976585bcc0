/*
 * Layout modes of the video player screen, four in all.
 */
package com.zendevia.player.player.layout

enum class VideoPlayerLayoutState { AUTO_PLAY, MINIMIZED, FULL_SCREEN, DEFAULT }
