/*
 * Stops sending local video and frees it by unpublishing the track from the room's local
 * participant, releasing it and clearing it on the controller.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.CoroutineScope

// removeLocalVideoTrack
internal fun CoroutineScope.removeLocalVideoTrackAction(controller: VideoController) {
    logMessage(Logger.Level.VERBOSE, "removeLocalVideoTrack", null)

    // Without a room or local participant, unpublishing is skipped, but the track is still
    // released.
    controller.localVideoTrack?.let { localVideoTrack ->
        controller.room?.localParticipant?.unpublishTrack(localVideoTrack)
    }
    controller.localVideoTrack?.release()
    controller.localVideoTrack = null
}
