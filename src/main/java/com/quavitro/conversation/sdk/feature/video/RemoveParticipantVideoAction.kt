/*
 * Detaches the given remote video track from the controller's remote video view, so it no longer
 * renders there.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.twilio.video.VideoTrack
import kotlinx.coroutines.CoroutineScope

// removeParticipantVideo
private fun CoroutineScope.removeParticipantVideoAction(controller: VideoController, videoTrack: VideoTrack) {
    logMessage(Logger.Level.VERBOSE, "removeParticipantVideo", null)

    // With no remote view this does nothing, and the controller's remoteVideoTrack is never
    // cleared here.
    controller.remoteVideoView?.let { videoTextureView ->
        videoTrack.removeSink(videoTextureView)
    }
}
