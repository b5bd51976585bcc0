package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import kotlinx.coroutines.CoroutineScope

/**
 * Switch Camera
 */
internal fun switchCameraMirror(scope: CoroutineScope, controller: VideoController) = with(scope) {
    logWithException(this, Logger.Level.VERBOSE, "switchCamera", null)
    // Mirror the local view when switching away from the back camera
    val isMirror = controller.cameraCapturer?.source == CameraCapturerCompat.Source.BACK_CAMERA
    // The source is read above before this call, since switching changes it; with no capturer, the
    // view is set unmirrored.
    controller.cameraCapturer?.switchCamera()
    controller.localVideoView?.mirror = isMirror
}
