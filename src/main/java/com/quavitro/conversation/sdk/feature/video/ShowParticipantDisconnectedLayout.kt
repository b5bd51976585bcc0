/*
 * Logs, then forwards show to showRemoteState with the second flag fixed at false and the
 * camera-disabled message, which is passed whatever the value of show.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showParticipantDisconnectedLayout(
    show: Boolean,
    activity: VideoActivity
) {
    logMessage(Logger.Level.VERBOSE, "showParticipantDisconnectedLayout $show")
    activity.showRemoteState(show, false, R.string.quavitro_video_operator_camera_disabled)
}
