package com.zendevia.player.common

import com.zendevia.player.player.layout.VideoPlayerLayoutState

/** What a player plays: a feed element ([payload]) with how it came to play and the player's layout. */
data class Playable(
    val id: String,
    val title: String,
    val payload: Any,
    val variant: String,
    val autoplay: Boolean,
    val duration: Long?,
    val triggerType: PlayTriggerType,
    val initialVideoPlayerLayoutState: () -> VideoPlayerLayoutState,
    val currentVideoPlayerLayoutState: () -> VideoPlayerLayoutState,
    val muted: Boolean = false,
) {
    val playTriggerType get() = triggerType
}

enum class PlayTriggerType(val value: String) {
    AUTO_PLAY("auto_play"),
}
