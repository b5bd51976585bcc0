/*
 * Keeps the lobby's local camera and microphone tracks and the camera capturer, and the
 * companion's helpers let code outside the instance read them, release the tracks or reset the
 * loading state. onCreate inflates the binding, launches two observers in the lobby's scope, wires
 * the three buttons, then either creates the tracks or asks for both permissions; after a
 * permission result the tracks are created again. The camera and mic buttons flip a track's
 * enabled flag, and refreshButtons redraws both buttons from those flags. onDestroy cancels the
 * scope before it releases the tracks.
 */
package com.quavitro.conversation.sdk.feature.video

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroSdkVideoLobbyActivityBinding
import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.track
import com.quavitro.conversation.sdk.utility.applyIconAndTints
import com.quavitro.conversation.sdk.utility.sendEvent
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The video call lobby: the camera's preview with camera and mic toggles, once their permissions
 * are granted, and a start button. Starting shows the loading until the conversation is created,
 * when the call moves to VideoService and VideoActivity with the lobby's settings, or fails.
 * Opened for an agent's invitation in the chat, starting accepts it.
 */
internal class VideoLobbyActivity : AppCompatActivity() {

    companion object {
        /**
         * start stores the invitation's message id under this key, or null; the start button reads
         * it back with getStringExtra and treats null as a call the visitor starts.
         */
        private const val invitationExtraKey = "VideoLobbyActivity.INVITATION_EXTRA"
        /**
         * Request code for the single request that asks for the camera and mic permissions
         * together in onCreate.
         */
        private const val permissionsRequestCode = 1

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
         * context, start the lobby.
         */
        fun start(context: Context, invitationMessageId: String? = null) {
            Intent(context, VideoLobbyActivity::class.java)
                .putExtra(invitationExtraKey, invitationMessageId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .also { context.startActivity(it) }
        }

        /** The visitor's answer to an agent's video invitation: joining goes through the lobby. */
        fun answerInvitation(context: Context, messageId: String, accept: Boolean) {
            // Accepting only opens the lobby with the message id, so the acceptance is sent when
            // the visitor presses start; a refusal is answered at once with false and opens no
            // screen.
            if (accept) {
                start(context, messageId)
            } else {
                QuaviTroSDK.conversationControllerImpl.handleEscalationAnswer(messageId, false)
            }
        }

        /**
         * These accessors expose the instance's private fields; a track is null before
         * createLocalTracks has made it, when its permission or device is missing, and after
         * releaseLocalTracks.
         */
        fun localAudioTrack(activity: VideoLobbyActivity): LocalAudioTrack? = activity.localAudioTrack

        fun localVideoTrack(activity: VideoLobbyActivity): LocalVideoTrack? = activity.localVideoTrack

        /**
         * Set only when the camera permission is granted and the capturer's constructor did not
         * throw; releaseLocalTracks leaves it set.
         */
        fun cameraCapturer(activity: VideoLobbyActivity): CameraCapturerCompat? = activity.cameraCapturer

        /**
         * The preview sink is detached before the video track is released, then both references
         * are nulled, so a later call, such as the one in onDestroy, finds nulls and does nothing.
         */
        fun releaseLocalTracks(activity: VideoLobbyActivity) = with(activity) {
            localVideoTrack?.removeSink(binding.quavitroSdkLobbyPreview)
            localVideoTrack?.release()
            localVideoTrack = null
            localAudioTrack?.release()
            localAudioTrack = null
        }

        /**
         * Undoes what the start button does, hiding the loading and enabling start again so the
         * visitor can retry.
         */
        fun hideLoading(activity: VideoLobbyActivity) {
            activity.binding.quavitroSdkLobbyLoading.isVisible = false
            activity.binding.quavitroSdkLobbyStart.isEnabled = true
        }
    }

    /**
     * Set in onCreate; refreshButtons and releaseLocalTracks read it, so neither may run before
     * onCreate or the lateinit read throws.
     */
    private lateinit var binding: QuavitroSdkVideoLobbyActivityBinding
    /**
     * Null means off: every reader goes through ?., and refreshButtons shows a missing track in
     * the off style.
     */
    private var localAudioTrack: LocalAudioTrack? = null
    private var localVideoTrack: LocalVideoTrack? = null
    private var cameraCapturer: CameraCapturerCompat? = null

    /** The observers run here until the lobby is destroyed. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuavitroSdkVideoLobbyActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Dispatchers.Main.immediate starts each observer at once on the main thread, still inside
        // this onCreate.
        scope.launch { ConversationCreatedObserver(this@VideoLobbyActivity).observe() }
        scope.launch { ConversationCreationErrorObserver(this@VideoLobbyActivity).observe() }

        binding.quavitroSdkCamera.setOnClickListener {
            // With no track the tap only redraws the buttons, which stay in the off style.
            localVideoTrack?.let { it.enable(!it.isEnabled) }
            refreshButtons()
        }
        binding.quavitroSdkMic.setOnClickListener {
            localAudioTrack?.let { it.enable(!it.isEnabled) }
            refreshButtons()
        }
        // Showing the loading and disabling start before anything is sent keeps a second tap from
        // sending a second request; hideLoading is what enables it again.
        binding.quavitroSdkLobbyStart.setOnClickListener {
            binding.quavitroSdkLobbyLoading.isVisible = true
            binding.quavitroSdkLobbyStart.isEnabled = false
            // With an invitation id, start accepts that invitation; without one it sends a
            // StartConversation event with a null argument.
            val invitationMessageId = intent.getStringExtra(invitationExtraKey)
            if (invitationMessageId != null) {
                QuaviTroSDK.conversationControllerImpl.handleEscalationAnswer(invitationMessageId, true)
            } else {
                sendEvent(VideoEvent.StartConversation(null))
            }
        }

        // The tracks are created here only when both permissions are already granted; if either is
        // missing both are requested, and the result handler creates whichever tracks were
        // granted.
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            createLocalTracks()
        } else {
            requestPermissions(permissions, permissionsRequestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Pairs each permission with its result by position and tracks a granted or refused event;
        // other permissions fall through the when. Example: [CAMERA, RECORD_AUDIO] with [GRANTED,
        // DENIED] tracks CameraPermissionGranted and MicPermissionRefused. A cancelled request
        // gives empty arrays, so nothing is tracked.
        permissions.zip(grantResults.toList()).forEach { (permission, result) ->
            val granted = result == PackageManager.PERMISSION_GRANTED
            when (permission) {
                Manifest.permission.CAMERA -> track(
                    if (granted) TrackedEvent.Chatbox.Video.CameraPermissionGranted else TrackedEvent.Chatbox.Video.CameraPermissionRefused
                )
                Manifest.permission.RECORD_AUDIO -> track(
                    if (granted) TrackedEvent.Chatbox.Video.MicPermissionGranted else TrackedEvent.Chatbox.Video.MicPermissionRefused
                )
            }
        }
        // Runs whatever the results are, because createLocalTracks checks each permission itself;
        // a refusal just leaves that track null.
        createLocalTracks()
    }

    /** The preview's tracks, for what the device has and the visitor allowed. */
    private fun createLocalTracks() {
        // A NullPointerException from the capturer's constructor is taken as no usable camera: the
        // capturer stays null, no video track is made and CameraDetected is not tracked.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraCapturer = try {
                CameraCapturerCompat(this).also { track(TrackedEvent.Chatbox.Video.CameraDetected) }
            } catch (exception: NullPointerException) {
                null
            }
            // The true argument creates the track enabled, so the camera starts on, and the
            // preview view receives its frames as a sink.
            localVideoTrack = cameraCapturer?.let { LocalVideoTrack.create(this, true, it) }
            localVideoTrack?.addSink(binding.quavitroSdkLobbyPreview)
        }
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // create can return null, so MicDetected is tracked only for a track actually made.
            localAudioTrack = LocalAudioTrack.create(this, true)?.also { track(TrackedEvent.Chatbox.Video.MicDetected) }
        }
        // Redraws even when no track was made, so both buttons show the off style.
        refreshButtons()
    }

    private fun refreshButtons() {
        // A missing track counts as off, since null == true is false.
        val cameraOn = localVideoTrack?.isEnabled == true
        val micOn = localAudioTrack?.isEnabled == true
        // On gives the on icon with the elephant colour, off gives the off icon with the firebrick
        // colour; the last tint is white in both states.
        binding.quavitroSdkCamera.applyIconAndTints(
            if (cameraOn) R.drawable.quavitro_sdk_ic_camera_on else R.drawable.quavitro_sdk_ic_camera_off,
            getColor(if (cameraOn) R.color.quavitro_elephant else R.color.quavitro_firebrick),
            Color.WHITE
        )
        binding.quavitroSdkMic.applyIconAndTints(
            if (micOn) R.drawable.quavitro_sdk_ic_micro_on else R.drawable.quavitro_sdk_ic_micro_off,
            getColor(if (micOn) R.color.quavitro_elephant else R.color.quavitro_firebrick),
            Color.WHITE
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled first so the observers stop, then the tracks are released; the
        // capturer reference is not cleared.
        scope.cancel()
        releaseLocalTracks(this)
    }
}
