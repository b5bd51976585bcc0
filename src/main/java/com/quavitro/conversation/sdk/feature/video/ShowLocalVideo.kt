/*
 * Renders the controller's local video track into the local view, mirrored, and makes the view
 * visible.
 */
package com.quavitro.conversation.sdk.feature.video

import android.view.View
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.CoroutineScope

// addLocalVideo
private fun CoroutineScope.showLocalVideo(controller: VideoController) {
    logMessage(Logger.Level.VERBOSE, "addLocalVideo", null)

    // Without a local view nothing happens, and the view is shown even when there is no track to
    // attach.
    controller.localVideoView?.let { videoTextureView ->
        videoTextureView.mirror = true
        controller.localVideoTrack?.addSink(videoTextureView)
        videoTextureView.visibility = View.VISIBLE
    }
}
