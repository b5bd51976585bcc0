/*
 * Stores a remote participant's video track on the controller and renders it, unmirrored, into the
 * remote view.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.twilio.video.VideoTrack
import kotlinx.coroutines.CoroutineScope

// addRemoteParticipantVideo
private fun CoroutineScope.showRemoteParticipantVideo(controller: VideoController, videoTrack: VideoTrack) {
    logMessage(Logger.Level.VERBOSE, "addRemoteParticipantVideo", null)

    // The track is stored only when a remote view exists, so with no view the controller keeps its
    // previous remoteVideoTrack.
    controller.remoteVideoView?.let { videoTextureView ->
        videoTextureView.mirror = false

        controller.remoteVideoTrack = videoTrack
        controller.remoteVideoTrack?.addSink(videoTextureView)
    }
}
