/*
 * Builds an enabled local video track from the controller's camera capturer and stores it on the
 * controller.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.twilio.video.LocalVideoTrack
import kotlinx.coroutines.CoroutineScope

// createLocalVideoTrack
internal fun CoroutineScope.createLocalVideoTrackAction(controller: VideoController) {
    logMessage(Logger.Level.VERBOSE, "createLocalVideoTrack", null)

    // With no camera capturer set, nothing is created and any existing localVideoTrack stays as it
    // was.
    controller.cameraCapturer?.let { capturer ->
        controller.localVideoTrack = LocalVideoTrack.create(
            controller.context,
            true,
            capturer.videoCapturer
        )
    }
}
