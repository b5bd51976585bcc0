package com.quavitro.conversation.sdk.feature.video

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.quavitro.conversation.sdk.databinding.QuavitroSdkVideoActivityBinding
import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.track
import com.quavitro.conversation.sdk.utility.sendEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The video call screen: the agent's video full screen and the visitor's in a thumbnail, both fed
 * by the VideoController of VideoService, the agent's state as the room reports it, and the
 * visitor's camera, mic, camera switch, reduce and hang-up buttons. The chatbox is presented while
 * it shows and the floating button leaves it out.
 */
internal class VideoActivity : AppCompatActivity() {

    companion object {
        const val credentialsExtraKey = "VideoActivity.VIDEO_CREDENTIALS_EXTRA"
        const val settingsExtraKey = "VideoActivity.VIDEO_SETTINGS_EXTRA"

        fun credentialsExtra(): String = credentialsExtraKey

        fun settingsExtra(): String = settingsExtraKey
    }

    internal lateinit var binding: QuavitroSdkVideoActivityBinding

    private lateinit var credentials: VideoCredentials

    private lateinit var settings: VideoSettings

    /** The observers and UI helpers run here, on the main thread, until the screen is destroyed. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuavitroSdkVideoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        credentials = intent.getParcelableExtra(credentialsExtraKey)!!
        settings = intent.getParcelableExtra(settingsExtraKey)
            ?: VideoSettings(true, true, CameraCapturerCompat.Source.FRONT_CAMERA)

        scope.launch { observeAgentConnected(this@VideoActivity) }
        scope.launch { handleAgentDisconnected() }
        scope.launch { observeVisitorConnected(this@VideoActivity) }
        scope.launch { observeDisableRemoteCamera(this@VideoActivity) }
        scope.launch { enableRemoteCameraEvents(this@VideoActivity) }
        scope.launch { enableRemoteMicEvents(this@VideoActivity) }
        scope.launch { disableRemoteMicEvents(this@VideoActivity) }
        scope.launch { handleSubscribeVideoTrack() }
        scope.launch { handleUnsubscribeVideoTrack() }

        scope.launch {
            refreshCameraButtonState(settings.videoEnabled, this@VideoActivity)
            refreshMicButton(settings.audioEnabled, this@VideoActivity)
            showOperatorWillJoin(true, this@VideoActivity)
        }
        binding.quavitroSdkCamera.setOnClickListener {
            settings.videoEnabled = !settings.videoEnabled
            sendEvent(if (settings.videoEnabled) VideoEvent.EnableCamera() else VideoEvent.DisableCamera())
            scope.launch { refreshCameraButtonState(settings.videoEnabled, this@VideoActivity) }
        }
        binding.quavitroSdkMic.setOnClickListener {
            settings.audioEnabled = !settings.audioEnabled
            sendEvent(if (settings.audioEnabled) VideoEvent.EnableMic() else VideoEvent.DisableMic())
            scope.launch { refreshMicButton(settings.audioEnabled, this@VideoActivity) }
        }
        binding.quavitroSdkSwitchCamera.setOnClickListener {
            settings.source = if (settings.source == CameraCapturerCompat.Source.BACK_CAMERA) {
                CameraCapturerCompat.Source.FRONT_CAMERA
            } else {
                CameraCapturerCompat.Source.BACK_CAMERA
            }
            sendEvent(VideoEvent.SwitchCamera())
        }
        binding.quavitroSdkReduce.setOnClickListener {
            ThumbnailVideoService.start(this, credentials, settings)
            track(TrackedEvent.Chatbox.Video.Reduced)
            finish()
        }
        binding.quavitroSdkHangUp.setOnClickListener { scope.launch { confirmHangUp(this@VideoActivity) } }
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                scope.launch { confirmHangUp(this@VideoActivity) }
            }
        })

        // The call's controller renders the agent in the full screen view and the visitor in the
        // thumbnail, joining the room on the first load.
        sendEvent(VideoEvent.Load(binding.quavitroSdkRemoteVideoView, binding.quavitroSdkThumbnailVideoView, settings))
        track(TrackedEvent.Chatbox.Video.Displayed)
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    /** Shows or hides the agent's part of the screen and the visitor's thumbnail. */
    fun updateVideoLayout(
        isRemoteVisible: Boolean = binding.quavitroSdkRemoteVideoTrackView.isVisible,
        isLocalVisible: Boolean = binding.quavitroSdkThumbnailVideoView.isVisible
    ) {
        binding.quavitroSdkRemoteVideoTrackView.isVisible = isRemoteVisible
        scope.launch { showThumbnailVideoView(isLocalVisible, this@VideoActivity) }
    }

    /** The agent's video shows once its track comes. */
    fun setRemoteVideoEnabled(enabled: Boolean) = showRemoteVideoView(enabled)

    /** No message over the agent's video, nor its muted mic. */
    fun resetVideoState() {
        showRemoteState(false, false, View.NO_ID)
        showRemoteMicIcon(false)
    }

    /** Hides the call's buttons, or shows them again. */
    fun updateInfoState(hideButton: Boolean) {
        scope.launch {
            toggleButtonGroupVisibility(if (hideButton) ConstraintSet.VISIBLE else ConstraintSet.GONE, this@VideoActivity)
        }
    }

    /** Tells that the agent has left. */
    fun updateRemoteState(disconnected: Boolean) {
        scope.launch { showParticipantDisconnectedLayout(disconnected, this@VideoActivity) }
    }

    fun showRemoteMicIcon(show: Boolean) {
        scope.launch { showRemoteMicIcon(show, this@VideoActivity) }
    }

    fun showRemoteVideoView(show: Boolean) {
        scope.launch { showRemoteVideoView(show, this@VideoActivity) }
    }

    fun showRemoteVideoDisabledLayout(show: Boolean) {
        scope.launch { showRemoteVideoDisabledLayout(show, this@VideoActivity) }
    }

    fun showRemoteState(show: Boolean, loading: Boolean, @StringRes message: Int) {
        scope.launch { showVideoEmptyLayout(show, loading, this@VideoActivity, message) }
    }

    fun applyConstraints(set: ConstraintSet) = set.applyTo(binding.quavitroSdkRootLayout)

    /** Ends the call: the services stop and the room is told, with the escalation's id if any. */
    fun hangUp() {
        sendEvent(VideoEvent.CallEnded(credentials.extraToken))
        track(TrackedEvent.Chatbox.Video.VisitorHungUp)
        finish()
    }
}
