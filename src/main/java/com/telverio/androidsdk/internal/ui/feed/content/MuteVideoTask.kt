package com.telverio.androidsdk.internal.ui.feed.content

/**
 * Applies a mute state to the player controller and the player volume.
 */
internal class MuteVideoTask(
    private val player: ContentPlayer,
    private val mute: Boolean,
) {
    fun run() {
        player.playerController.mute = mute
        // muteForced follows mute, so a forced mute is never overridden by the controller's volume
        // polling.
        player.playerController.muteForced = mute
        player.setVolumePlayer(mute)
    }
}
