/*
 * Attaches new local and remote video views to the controller and makes sure a call is running.
 * With an existing room, the old views are unhooked, a missing local track is rebuilt and remote
 * state is refreshed. Without a room, local tracks are created and the room is joined. Both paths
 * then show local video and apply the settings.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.twilio.video.LocalAudioTrack
import com.twilio.video.VideoTextureView
import kotlinx.coroutines.CoroutineScope

// load
internal fun CoroutineScope.loadVideo(
    controller: VideoController,
    localVideoView: VideoTextureView,
    remoteVideoView: VideoTextureView,
    settings: VideoSettings
) {
    logMessage(Logger.Level.VERBOSE, "load", null)

    // Detaching from the old views first stops the tracks from still rendering into views that are
    // being replaced.
    if (controller.room != null) {
        logMessage(Logger.Level.VERBOSE, "load: room exists", null)

        controller.localVideoView?.let { videoTextureView ->
            controller.localVideoTrack?.removeSink(videoTextureView)
        }

        controller.remoteVideoView?.let { videoTextureView ->
            controller.remoteVideoTrack?.removeSink(videoTextureView)
        }

        if (controller.localVideoTrack == null) {
            controller.reloadLocalVideoTrack()
        }

        controller.setRemoteVideoView(remoteVideoView)
        controller.setLocalVideoView(localVideoView)

        // Remote camera and audio state are reloaded only when the room has at least one remote
        // participant.
        controller.room?.remoteParticipants?.let { participants ->
            if (participants.isNotEmpty()) {
                controller.reloadRemoteCameraState()
                controller.reloadRemoteAudioState()
            }
        }
    } else {
        logMessage(Logger.Level.VERBOSE, "load: room does not exist", null)

        controller.setRemoteVideoView(remoteVideoView)
        controller.setLocalVideoView(localVideoView)

        // The video track alone: the audio track is created below and the room joined after
        createLocalVideoTrackAction(controller)

        // Create an audio track
        QuaviTroSDK.uiSdkScope {
            logMessage(Logger.Level.VERBOSE, "createLocalAudioTrack", null)
            controller.setLocalAudioTrack(LocalAudioTrack.create(controller.context, true))
        }

        // Connection is requested only after the views are set and the track creation calls have
        // been made.
        controller.connectToRoom()
    }

    controller.addLocalVideo()

    // The enabled flags are read here and applied later inside the UI scope blocks.
    val videoEnabled = settings.videoEnabled
    QuaviTroSDK.uiSdkScope {
        controller.localVideoTrack?.enable(videoEnabled)
    }

    val audioEnabled = settings.audioEnabled
    QuaviTroSDK.uiSdkScope {
        controller.localAudioTrack?.enable(audioEnabled)
    }

    // A null source leaves the current camera unchanged.
    settings.source?.let { controller.switchCamera(it) }
}
