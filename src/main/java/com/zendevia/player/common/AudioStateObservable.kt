package com.zendevia.player.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** The viewer's choice of sound, app-wide: once they mute or unmute a player, every player follows it. */
object GlobalAudioManager {
    internal val mutedByViewer = MutableStateFlow<Boolean?>(null)
}

/** Whether the players of one feed or story block play muted: as the options say on launch, then as the viewer chose. */
class AudioStateObservable(
    private val muteOnLaunch: Boolean,
    private val globalAudioManager: GlobalAudioManager,
    val embedInstanceId: String,
) {
    val isMutedFlow: Flow<Boolean> = globalAudioManager.mutedByViewer.map { it ?: muteOnLaunch }

    val isMuted get() = globalAudioManager.mutedByViewer.value ?: muteOnLaunch

    fun setMuted(muted: Boolean) {
        globalAudioManager.mutedByViewer.value = muted
    }
}
