package com.zendevia.player.common.pip

import android.app.Activity
import android.app.PictureInPictureParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the player shows in picture-in-picture mode, and the feed or story block (embed instance) it was opened from. */
interface PipObservable {
    val isInPipModeStateFlow: StateFlow<Boolean>

    /** Whether the player shown may go to picture-in-picture mode (its options allow it). */
    val isPipEnabled: Boolean

    fun getEmbedInstanceId(): String?
}

/** Sends the player shown to picture-in-picture mode, or closes it there. */
interface PipCommander {
    fun enterPip()

    fun closePip()
}

/** The app's one player screen and its picture-in-picture state; the player activity reports itself here. */
internal object PipSession : PipObservable, PipCommander {
    private var activity: Activity? = null
    private var embedInstanceId: String? = null
    private val inPip = MutableStateFlow(false)

    override val isInPipModeStateFlow: StateFlow<Boolean> = inPip

    override var isPipEnabled = false
        private set

    override fun getEmbedInstanceId() = embedInstanceId

    /** The player screen now shown, opened from the embed instance, with its options' PiP setting. */
    fun attach(activity: Activity, embedInstanceId: String, pipEnabled: Boolean) {
        this.activity = activity
        this.embedInstanceId = embedInstanceId
        isPipEnabled = pipEnabled
    }

    fun onPipModeChanged(activity: Activity, isInPipMode: Boolean) {
        if (activity === this.activity) inPip.value = isInPipMode
    }

    fun detach(activity: Activity) {
        if (activity !== this.activity) return
        this.activity = null
        embedInstanceId = null
        inPip.value = false
    }

    override fun enterPip() {
        val activity = activity ?: return
        if (isPipEnabled && activity.enterPictureInPictureMode(PictureInPictureParams.Builder().build())) {
            onPipModeChanged(activity, true)
        }
    }

    override fun closePip() {
        if (inPip.value) activity?.finish()
    }
}
