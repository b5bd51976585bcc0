package com.zendevia.livestream

import android.view.View
import com.zendevia.common.PlayerMode
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.player.listeners.MuteListener
import kotlinx.coroutines.flow.StateFlow

/**
 * A livestream's engine: initialised (it hands out the view that shows the stream), joined to the
 * stream, left and destroyed; muted or not. Each step taken in the wrong state answers an error.
 */
interface LivestreamPlayer : LivestreamStateObservable {
    val isMuted: Boolean
    val isInitialized: Boolean
    val isInitializing: Boolean
    val isStreaming: Boolean

    /** Whether the stream's playback URL must be checked before joining (single-host streams play one). */
    val isPlaybackUrlValidationRequired: Boolean

    fun initialize(playerMode: PlayerMode): LivestreamInitializationResult

    fun joinChannel(): LivestreamJoinChannelResult

    fun leaveChannel(): LivestreamLeaveChannelResult

    fun destroy()

    fun setPlayerMode(playerMode: PlayerMode)

    fun mute()

    fun unmute()

    fun addOnMuteListener(listener: MuteListener)
}

interface LivestreamStateObservable {
    fun addLivestreamStateListener(stateListener: LivestreamStateListener)
}

fun interface LivestreamStateListener {
    fun onLivestreamEvent(state: LivestreamState, livestreamId: String)
}

sealed class LivestreamState {
    data object Streaming : LivestreamState()

    data object Paused : LivestreamState()
}

/** What a multi-host engine adds: the hosts shown, and the captions transcribed from their speech. */
interface LivestreamMultihostController {
    val transcriptionStringState: StateFlow<String?>

    fun updateActiveStreamers(activeStreamers: Set<LivestreamStreamer>)
}

sealed class LivestreamInitializationResult {
    data class Success(val view: View) : LivestreamInitializationResult()

    sealed class Error : LivestreamInitializationResult() {
        data object WrongState : Error()

        data class EngineFailed(val exception: Exception) : Error()
    }
}

sealed class LivestreamJoinChannelResult {
    data object Success : LivestreamJoinChannelResult()

    sealed class Error : LivestreamJoinChannelResult() {
        data object WrongState : Error()

        data object ErrorJoining : Error()

        data object AlreadyJoined : Error()
    }
}

sealed class LivestreamLeaveChannelResult {
    data object Success : LivestreamLeaveChannelResult()

    sealed class Error : LivestreamLeaveChannelResult() {
        data object WrongState : Error()
    }
}
